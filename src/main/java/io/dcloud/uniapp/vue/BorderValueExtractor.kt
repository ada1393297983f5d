package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSRegExp

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class BorderValueExtractor(private val splitResult: UTSArray<String>) : (UTSRegExp) -> String? {
    override fun invoke(item: UTSRegExp): String? {
        val index = splitResult.findIndex(BorderMatchPredicate(item))
        // Null when no part matches, letting the caller fall back to a default.
        return if (index < 0) {
            null
        } else {
            // Take the matched part out so later patterns cannot match it again
            val spliced = splitResult.splice(index, 1)
            spliced.get(0)
        }
    }
}
