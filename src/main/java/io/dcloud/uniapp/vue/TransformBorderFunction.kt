/*
 * Expands a border shorthand into width, style and color entries keyed by prop plus suffix
 * constants, falling back to the original property and value when the parts cannot all be placed.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.replace
import io.dcloud.uts.split
import io.dcloud.uts.utsArrayOf

internal object TransformBorderFunction : (String, String) -> Map<String, Any?> {
    override fun invoke(prop: String, value: String): Map<String, Any?> {
        // Tightening the spaces around commas keeps "rgb(0, 0, 0)" as one space-free part.
        val splitResult = value.replace(UTSRegExp("\\s*,\\s*", "g"), ",").split(UTSRegExp("\\s+", ""))
        // Each pattern claims the first matching part in turn, so "1px solid red" gives width
        // "1px", style "solid" and color "red".
        val extractedValues = utsArrayOf(
            UTSRegExp("^[\\d\\.]+\\S*$", ""),
            UTSRegExp("^(solid|dashed|dotted)$", ""),
            UTSRegExp("\\S+", "")
        ).map(BorderValueExtractor(splitResult))

        val toMap = Map<String, Any?>()
        // Parts left unmatched mean the shorthand cannot be expanded
        if (splitResult.length != 0) {
            toMap.set(prop, value)
            return toMap
        }

        toMap.set("$prop$borderWidth", (extractedValues.get(0) ?: "0").trim())
        toMap.set("$prop$borderStyle", (extractedValues.get(1) ?: "solid").trim())
        toMap.set("$prop$borderColor", (extractedValues.get(2) ?: "#000000").trim())

        return toMap
    }
}
