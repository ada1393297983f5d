/*
 * Concrete font-loading error whose `init` copies each constructor argument onto the inherited
 * fields. `errCode` defaults to 4 and `errSubject` to empty.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSError

open class LoadFontFaceErrorImpl(errMsg: String, errCode: Number = 4, data: Any? = null, cause: UTSError? = null, errSubject: String = "") : LoadFontFaceError() {
    /**
     * Starts at 0, but `init` runs afterwards and replaces it with the argument.
     */
    override var errCode: Number = 0
    init {
        this.errMsg = errMsg
        this.errCode = errCode
        this.data = data
        this.cause = cause
        this.errSubject = errSubject
    }
}
