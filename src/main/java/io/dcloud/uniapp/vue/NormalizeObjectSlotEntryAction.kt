/*
 * Handles one entry of a raw slot map, storing function values under the same key in slots after
 * normalizeSlot with the shared context.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isFunction
import io.dcloud.uts.Map

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class NormalizeObjectSlotEntryAction(private val slots: Map<String, Any?>, private val ctx: Any?) : (Any?, String) -> Unit {
    override fun invoke(value: Any?, key: String) {
        if (isInternalKey(key)) {
            return
        }
        val rawSlot = value
        // Values that are not functions are left out of slots.
        if (isFunction(rawSlot)) {
            slots.set(key, normalizeSlot(key, rawSlot!!, ctx))
        }
    }
}
