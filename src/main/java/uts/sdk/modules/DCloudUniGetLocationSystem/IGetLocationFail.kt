/*
 * Failure contract for location requests, requiring a writable error code.
 */
package uts.sdk.modules.DCloudUniGetLocationSystem

import io.dcloud.uniapp.IUniError

interface IGetLocationFail : IUniError {
    override var errCode: Number
}
