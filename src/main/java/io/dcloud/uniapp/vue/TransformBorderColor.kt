/*
 * Expands a border color shorthand into one entry per side, keyed by a side constant plus the
 * capitalized part of the property name after its first hyphen; a single token keeps the original
 * property unchanged.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.capitalize
import io.dcloud.uniapp.vue.shared.hyphenate
import io.dcloud.uts.Map
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.replace
import io.dcloud.uts.split

val transformBorderColor : (prop1: String, value: String) -> Map<String, Any?> = fun(prop1: String, value: String): Map<String, Any?> {
    // For "borderColor": hyphenate gives "border-color", split index 1 is "color", and capitalize
    // gives "Color".
    val now = capitalize(hyphenate(prop1).split("-")[1])
    // Spaces around commas collapse first, so "rgb(0, 0, 0)" stays one token.
    val values = value.replace(UTSRegExp("\\s*,\\s*", "g"), ",").split(UTSRegExp("\\s+", ""))
    val ret = Map<String, Any?>()
    when(values.length){
        1
        -> {
            ret[prop1] = value;
            return ret
        }
        // "a b" becomes a b a b, and "a b c" becomes a b c b.
        2
        -> values.push(*arrayOf(values[0], values[1]))
        3
        -> values.push(values[1])
    }
    ret[borderTop + now] = values[0]
    ret[borderRight + now] = values[1]
    ret[borderBottom + now] = values[2]
    ret[borderLeft + now] = values[3]
    return ret;
}
