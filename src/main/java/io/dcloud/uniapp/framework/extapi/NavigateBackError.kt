/*
 * Error contract for navigating back that requires a mutable `errCode`.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.IUniError

interface NavigateBackError : IUniError {
    override var errCode: Number
}
