/*
 * Wraps a validator function; validate returns whatever UniError or null it yields.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError

class ApiProtocol<T>(
    var validator: (options: T) -> UniError?,
) {
    fun validate(options: T): UniError? {
        return this.validator?.invoke(options)
    }
}
