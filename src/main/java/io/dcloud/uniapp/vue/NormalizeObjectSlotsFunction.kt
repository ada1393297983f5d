/*
 * Fills slots from a raw slot map, reading its "_ctx" entry once and passing that context to each
 * entry's normalization.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal object NormalizeObjectSlotsFunction : (Map<String, Any?>, Map<String, Any?>, ComponentInternalInstance) -> Unit {
    override fun invoke(rawSlots: Map<String, Any?>, slots: Map<String, Any?>, instance: ComponentInternalInstance) {
        val ctx = rawSlots.get("_ctx")
        rawSlots.forEach(NormalizeObjectSlotEntryAction(slots, ctx))
    }
}
