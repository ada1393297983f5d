/*
 * Records one style entry in the batch and removes that key from the current style map, if there
 * is one.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class PatchStyleRemoveAction(private val batchedStyles: Map<String, Any?>, private val style: Map<String, Any?>?) : (Any, String) -> Unit {
    override fun invoke(value: Any, key: String) {
        batchedStyles.set(key, value)
        style?.delete(key)
    }
}
