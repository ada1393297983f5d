/*
 * Location failure error built from a numeric code, using the shared error subject.
 */
package uts.sdk.modules.DCloudUniGetLocationSystem

import io.dcloud.uniapp.UniError

internal class GetLocationFailImpl(errCode: Number) : UniError(), IGetLocationFail {
    init {
        errSubject = uniErrorSubject
        this.errCode = errCode
        // A code with no entry in uniErrors yields an empty message.
        errMsg = uniErrors[errCode] as String? ?: ""
    }
}
