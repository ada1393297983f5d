/*
 * Trims whitespace from string values; any other value, including null, passes through unchanged.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isString

internal object TrimStringValue : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return if (isString(value)) (value as String).trim() else value
    }
}
