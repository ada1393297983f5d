/*
 * Converts dash-separated map keys to camelCase, recursing into nested map values, while strings
 * listed in DomNode's exact or prefix whitelists keep their dashes.
 */
package io.dcloud.uniapp.extension

import io.dcloud.uniapp.dom.node.DomNode

fun Map<String, Any?>.convertCamelCase(): Map<String, Any?> {
    try {
        return this.entries.associate {
            val key = it.key.toCamelCase()
            if (it.value is Map<*, *>) {
                key to (it.value as Map<String, Any?>).convertCamelCase()
            } else {
                key to it.value
            }
        }
    } catch (e: Exception) {
        // If conversion throws, the original map is returned unchanged.
        return this
    }
}

fun String.toCamelCase(): String {
    if (this.isEmpty()) {
        return this
    }
    if (!this.contains('-')) {
        return this
    }
    if (DomNode.camelCaseWhiteList.contains(this)) {
        return this
    }
    for (s in DomNode.camelCasePrefixWhiteList) {
        if (this.startsWith(s)) {
            return this
        }
    }

    var capitalizeNext = false
    // Each dash is dropped and capitalizes the next character, so "font-size" becomes "fontSize",
    // "a--b" becomes "aB", and a trailing dash simply disappears.
    return this.fold(StringBuilder()) { sb, char ->
        if (char == '-') {
            capitalizeNext = true
        } else {
            if (capitalizeNext) {
                sb.append(char.uppercaseChar())
                capitalizeNext = false
            } else {
                sb.append(char)
            }
        }
        sb
    }.toString()
}
