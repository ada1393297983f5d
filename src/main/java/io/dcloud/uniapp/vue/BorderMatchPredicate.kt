/*
 * Adapts a regular expression into a string predicate that is true when the pattern matches.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSRegExp

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class BorderMatchPredicate(private val item: UTSRegExp) : (String) -> Boolean {
    override fun invoke(str: String): Boolean {
        return item.test(str)
    }
}
