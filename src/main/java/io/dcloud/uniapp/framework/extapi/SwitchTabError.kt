/*
 * Error contract for tab switching that redeclares errCode as a mutable Number.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.IUniError

internal interface SwitchTabError : IUniError {
    override var errCode: Number
}
