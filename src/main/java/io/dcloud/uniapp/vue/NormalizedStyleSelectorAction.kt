/*
 * Merges one parent selector's styles into the per-selector map, creating the selector's map on
 * first use and merging each entry through NormalizedStyleEntryAction.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import kotlin.jvm.internal.Ref

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class NormalizedStyleSelectorAction(private val normalizedStyles: Ref.ObjectRef<Map<String, Map<String, Any>>?>) : (Map<String, Any>, String) -> Unit {
    override fun invoke(value: Map<String, Any>, parentSelector: String) {
        var normalizedStyle = normalizedStyles.element!!.get(parentSelector)
        if (normalizedStyle == null) {
            normalizedStyle = Map()
            // The new map is stored before it is filled, so the entries merged below land in the
            // stored map.
            normalizedStyles.element!!.set(parentSelector, normalizedStyle)
        }
        // The entry action takes a reference, so the found or created map is wrapped in one.
        val normalizedStyleRef = Ref.ObjectRef<Map<String, Any>?>()
        normalizedStyleRef.element = normalizedStyle
        value.forEach(NormalizedStyleEntryAction(normalizedStyleRef))
    }
}
