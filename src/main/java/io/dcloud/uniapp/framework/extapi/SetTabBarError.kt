/*
 * Base error for tab bar calls; subclasses must provide errCode.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError

abstract class SetTabBarError : UniError() {
    abstract override var errCode: Number
}
