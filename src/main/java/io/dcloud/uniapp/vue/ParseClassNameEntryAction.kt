/*
 * Applies one style entry from a class, keeping a weight per property so a value is stored only
 * when its weight is at least the one already recorded.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.indexOf
import io.dcloud.uts.slice

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class ParseClassNameEntryAction(private val weights: Map<String, Int>, private val classWeight: Int, private val styles: Map<String, Any?>) : (Any, String) -> Unit {
    override fun invoke(value: Any, rawKey: String) {
        val isImportant = rawKey.indexOf("!") == 0
        val key = if (isImportant) rawKey.slice(1) else rawKey
        // A property with no recorded weight counts as 0.
        val existingWeight = weights.get(key) ?: 0
        // A "!" entry adds WEIGHT_IMPORTANT to the class weight and is stored under the name
        // without "!".
        val newWeight = classWeight + if (isImportant) WEIGHT_IMPORTANT else 0
        // Equal weights let the later entry win, so a later class of the same weight overrides.
        if (newWeight >= existingWeight) {
            weights[key] = newWeight
            styles[key] = value
        }
    }
}
