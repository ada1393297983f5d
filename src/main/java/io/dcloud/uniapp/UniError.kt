/*
 * Mutable IUniError value; a bare instance has an empty subject and message, code 0, and no data
 * or cause.
 */
package io.dcloud.uniapp

import io.dcloud.uts.UTSError

open class UniError() : UTSError(), IUniError {
    override var errSubject: String = ""
    override open var errCode: Number = 0
    override var errMsg: String = ""
    override var data: Any? = null
    override var cause: UTSError? = null

    /**
     * Sets only subject, code and message.
     */
    constructor(errSubject: String, errCode: Number, errMsg: String) : this() {
        this.errSubject = errSubject
        this.errCode = errCode
        this.errMsg = errMsg
    }
}
