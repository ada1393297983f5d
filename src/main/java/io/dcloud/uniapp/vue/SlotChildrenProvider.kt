/*
 * Slot function that returns the same pre-normalized VNode array on every call, whatever props are
 * passed.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class SlotChildrenProvider(private val normalized: UTSArray<VNode>) : (Any) -> UTSArray<VNode> {
    override fun invoke(slotProps: Any): UTSArray<VNode> {
        return normalized
    }
}
