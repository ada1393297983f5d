/*
 * Maps a background shorthand value to one key: a color key, an image key, or the original
 * property as a fallback.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSRegExp

internal object TransformBackgroundFunction : (String, String) -> Map<String, Any?> {
    override fun invoke(prop: String, value: String): Map<String, Any?> {
        val toMap = Map<String, Any?>()

        // "red" or "#fff" (no spaces or "(") and "rgba(0,0,0,0.5)" count as colors.
        if (UTSRegExp("^#?[^\\s(]+$", "").test(value) || UTSRegExp("^rgba?(.+)$", "").test(value)) {
            toMap.set(backgroundColor, value)
        } else if (UTSRegExp("^linear-gradient(.+)$", "").test(value)) {
            toMap.set(backgroundImage, value)
        } else {
            // A value such as "url(a.png)" contains "(" and is not a gradient, so it lands here.
            toMap.set(prop, value)
        }

        return toMap
    }
}
