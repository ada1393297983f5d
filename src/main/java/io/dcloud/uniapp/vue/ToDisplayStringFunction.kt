/*
 * Turns a value into display text: strings pass through unchanged, null becomes an empty string,
 * and anything else is JSON-stringified.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isString
import io.dcloud.uts.JSON

internal object ToDisplayStringFunction : (Any?) -> String {
    override fun invoke(value: Any?): String {
        return if (isString(value)) {
            value as String
        } else {
            if (value == null) {
                ""
            } else {
                JSON.stringify(value)
            }
        }
    }
}
