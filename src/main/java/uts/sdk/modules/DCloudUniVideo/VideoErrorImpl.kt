/*
 * Video error whose message is looked up from uniErrors by code, empty if there is no entry, plus
 * an optional SourceError cause.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.SourceError
import io.dcloud.uniapp.UniError

internal open class VideoErrorImpl(errCode: Number, cause: SourceError? = null) : UniError(), VideoError {
    init {
        errSubject = uniErrorSubject
        this.errCode = errCode
        errMsg = uniErrors[errCode] as String? ?: ""
        this.cause = cause
    }
}
