/*
 * Setter for read-only computed values: it logs a console warning and ignores the value.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.console

internal object WarnReadonlyComputedSetter : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        console.warn("Write operation failed: computed value is readonly")
    }
}
