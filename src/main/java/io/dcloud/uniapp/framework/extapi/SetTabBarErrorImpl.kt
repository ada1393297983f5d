/*
 * Concrete tab bar error whose constructor fills the inherited error fields.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSError

open class SetTabBarErrorImpl(
    errMsg: String,
    errCode: Number = 100,
    data: Any? = null,
    cause: UTSError? = null,
    errSubject: String = "",
) : SetTabBarError() {
    /**
     * Set in init from the constructor argument, which defaults to 100.
     */
    open override lateinit var errCode: Number
    init {
        this.errMsg = errMsg
        this.errCode = errCode
        this.data = data
        this.cause = cause
        this.errSubject = errSubject
    }
}
