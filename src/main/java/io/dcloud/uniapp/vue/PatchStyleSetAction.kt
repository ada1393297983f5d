/*
 * Records one style entry in the batch and also writes it into the current style map when that map
 * is present.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class PatchStyleSetAction(private val batchedStyles: Map<String, Any?>, private val style: Map<String, Any?>?) : (Any, String) -> Unit {
    override fun invoke(value: Any, key: String) {
        batchedStyles.set(key, value)
        style?.set(key, value)
    }
}
