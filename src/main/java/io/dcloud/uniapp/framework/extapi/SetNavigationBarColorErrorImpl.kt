/*
 * Navigation-bar color error that passes `errMsg` to `UniErrorImpl`. `init` then replaces the
 * field's initial 0 with `errCode`, which defaults to 4.
 */
package io.dcloud.uniapp.framework.extapi

open class SetNavigationBarColorErrorImpl(errMsg: String = "", errCode: Number = 4) : UniErrorImpl(errMsg), SetNavigationBarColorError {
    override var errCode: Number = 0
    init {
        this.errCode = errCode
    }
}
