/*
 * Concrete tab-switch error: errMsg is passed to UniErrorImpl, and errCode defaults to 4 when it
 * is not given.
 */
package io.dcloud.uniapp.framework.extapi

@Suppress("NAME_SHADOWING")
internal open class SwitchTabErrorImpl (errMsg: String = "", errCode: Number = 4) : UniErrorImpl(errMsg), SwitchTabError {
    override var errCode: Number = errCode
}
