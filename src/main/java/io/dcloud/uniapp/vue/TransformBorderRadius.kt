/*
 * Expands a border radius shorthand into four corner entries, ordered top-left, top-right,
 * bottom-right, bottom-left; one token or any slash form is returned under the original property.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.includes
import io.dcloud.uts.split

val transformBorderRadius : (prop1: String, value: String) -> Map<String, Any?> = fun(prop1: String, value: String): Map<String, Any?> {
    val values = value.split(UTSRegExp("\\s+", ""))
    val ret = Map<String, Any?>();
    // Elliptical "h / v" radii are not split.
    if (value.includes("/")) {
        ret[prop1] = value;
        return ret;
    }
    when(values.length){
        1
        -> {
            ret[prop1] = value;
            return ret
        }
        // "4px 8px" gives 4px 8px 4px 8px; three tokens repeat the second token last.
        2
        -> values.push(*arrayOf(values[0], values[1]))
        3
        -> values.push(values[1])
    }
    ret[borderTopLeftRadius] = values[0];
    ret[borderTopRightRadius] = values[1];
    ret[borderBottomRightRadius] = values[2];
    ret[borderBottomLeftRadius] = values[3];
    return ret;
}
