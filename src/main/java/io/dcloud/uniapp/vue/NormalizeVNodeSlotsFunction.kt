/*
 * Normalizes the children once and installs them as the default slot, which returns that same
 * array for any props.
 */
package io.dcloud.uniapp.vue

internal object NormalizeVNodeSlotsFunction : (ComponentInternalInstance, Any) -> Unit {
    override fun invoke(instance: ComponentInternalInstance, children: Any) {
        val normalized = normalizeSlotValue(children)
        instance.slots.set("default", SlotChildrenProvider(normalized))
    }
}
