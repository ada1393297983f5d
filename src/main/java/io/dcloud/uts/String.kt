/*
 * JavaScript String methods as extensions on Kotlin String. The Kotlin indexOf and split are
 * imported under other names so the overloads here can call them. jsIndex maps a JavaScript index
 * into 0..length, counting negative values from the end, and slice and UTSArray both use it.
 */
package io.dcloud.uts

import kotlin.text.indexOf as ktIndexOf
import kotlin.text.split as ktSplit

private val dollarRef = Regex("\\$(\\d)")

internal fun jsIndex(index: Number, length: Int): Int {
    val i = index.toInt()
    // For length 5, an index of -2 gives 3, -9 gives 0 and 9 gives 5.
    return if (i < 0) maxOf(length + i, 0) else minOf(i, length)
}

fun String.split(separator: String, limit: Number? = null): UTSArray<String> {
    // An empty separator splits the string into single characters, and limit cuts the list after
    // splitting.
    val parts = if (separator.isEmpty()) map { it.toString() } else ktSplit(separator)
    return UTSArray.fromNative(if (limit == null) parts else parts.take(limit.toInt()))
}

fun String.split(separator: UTSRegExp): UTSArray<String> = UTSArray.fromNative(separator.regex.split(this))

fun String.slice(start: Number = 0, end: Number? = null): String {
    val s = jsIndex(start, length)
    val e = if (end == null) length else jsIndex(end, length)
    return if (s < e) subSequence(s, e).toString() else ""
}

fun String.substring(start: Number, end: Number? = null): String {
    val a = start.toInt().coerceIn(0, length)
    val b = (end ?: length).toInt().coerceIn(0, length)
    // Unlike slice, negative bounds clamp to 0 and swapped bounds are put back in order, so
    // "hello".substring(3, 1) gives "el".
    return subSequence(minOf(a, b), maxOf(a, b)).toString()
}

fun String.indexOf(searchString: String): Int = ktIndexOf(searchString)

fun String.includes(searchString: String): Boolean = ktIndexOf(searchString) >= 0

fun String.charAt(index: Number): String = getOrNull(index.toInt())?.toString() ?: ""

fun String.toLowerCase(): String = lowercase()

fun String.toUpperCase(): String = uppercase()

fun String.replace(pattern: String, replacement: String): String {
    // Only the first occurrence is replaced, as with a string pattern in JavaScript.
    val i = ktIndexOf(pattern)
    return if (i < 0) this else replaceRange(i, i + pattern.length, replacement)
}

private fun String.replaceMatches(pattern: UTSRegExp, transform: (MatchResult) -> String): String =
    if (pattern.flags.contains('g')) pattern.regex.replace(this, transform)
    else pattern.regex.find(this)?.let { replaceRange(it.range, transform(it)) } ?: this

fun String.replace(pattern: UTSRegExp, replacement: String): String = replaceMatches(pattern) { m ->
    dollarRef.replace(replacement) { ref ->
        val n = ref.groupValues[1].toInt()
        if (n in 1 until m.groupValues.size) m.groupValues[n] else ref.value
    }
}

fun String.replace(pattern: UTSRegExp, replacer: (match: String, p1: String, offset: Number, string: String) -> String): String =
    replaceMatches(pattern) { m -> replacer(m.value, m.groupValues.getOrElse(1) { "" }, m.range.first, this) }
