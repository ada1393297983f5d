/*
 * Merges one style entry into a referenced map, where a name starting with "!" marks a
 * higher-priority entry kept under that prefixed name.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.indexOf
import io.dcloud.uts.slice
import kotlin.jvm.internal.Ref

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class NormalizedStyleEntryAction(private val normalizedStyle: Ref.ObjectRef<Map<String, Any>?>) : (Any, String) -> Unit {
    override fun invoke(value: Any, name: String) {
        // An "!important" entry replaces the plain entry of the same name
        if (name.indexOf("!") == 0) {
            normalizedStyle.element!!.set(name, value)
            normalizedStyle.element!!.delete(name.slice(1))
        } else {
            // A plain name is skipped once its "!" form exists, so "!color" followed by "color"
            // keeps only "!color" whatever order they arrive in.
            if (normalizedStyle.element!!.has("!$name") == false) {
                normalizedStyle.element!!.set(name, value)
            }
        }
    }
}
