/*
 * Navigate-back error that passes `errMsg` to `UniErrorImpl`. `init` replaces the field's 0 with
 * `errCode`, which defaults to 4.
 */
package io.dcloud.uniapp.framework.extapi

open class NavigateBackErrorImpl(errMsg: String = "", errCode: Number = 4) : UniErrorImpl(errMsg), NavigateBackError {
    override var errCode: Number = 0
    init {
        this.errCode = errCode
    }
}
