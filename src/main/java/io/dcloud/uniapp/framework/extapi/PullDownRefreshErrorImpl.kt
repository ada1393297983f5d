/*
 * Pull-down-refresh error that passes `errMsg` to `UniErrorImpl`. Unlike its siblings, `errCode`
 * has no default here, so callers must pass it.
 */
package io.dcloud.uniapp.framework.extapi

open class PullDownRefreshErrorImpl(errMsg: String = "", errCode: Number) : UniErrorImpl(errMsg), PullDownRefreshError {
    override var errCode: Number = 0
    init {
        this.errCode = errCode
    }
}
