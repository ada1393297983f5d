/*
 * General error: message, code (default -1) and subject go to the UniError constructor; init sets
 * data and cause.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSError

open class UniErrorImpl(
    errMsg: String,
    errCode: Number = -1,
    data: Any? = null,
    cause: UTSError? = null,
    errSubject: String = "",
) : UniError(errSubject, errCode, errMsg) {
    init {
        this.data = data
        this.cause = cause
    }
}
