/*
 * Wraps a Kotlin Regex with JavaScript flags: i, m and s map to regex options, g only drives
 * lastIndex, and other flags are ignored.
 */
package io.dcloud.uts

open class UTSRegExp(val source: String, val flags: String) {
    var lastIndex: Number = 0
    internal val regex = Regex(source, flags.mapNotNull {
        when (it) {
            'i' -> RegexOption.IGNORE_CASE
            'm' -> RegexOption.MULTILINE
            's' -> RegexOption.DOT_MATCHES_ALL
            else -> null
        }
    }.toSet())

    fun test(string: String): Boolean = exec(string) != null

    fun exec(string: String): UTSArray<String?>? {
        val global = flags.contains('g')
        val start = if (global) lastIndex.toInt() else 0
        val m = if (start > string.length) null else regex.find(string, start)
        // With g, a match moves lastIndex past itself and a miss resets it to 0, so repeated exec
        // calls walk through the string.
        if (global) lastIndex = m?.let { it.range.last + 1 } ?: 0
        return m?.let { UTSArray.fromNative(it.groups.map { g -> g?.value }) }
    }
}
