/*
 * Parses a transition shorthand with one regex and maps each captured group to its own longhand
 * property, returning the input unchanged when the regex does not match.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSRegExp

val transformTransition : (prop1: String, value: String) -> Map<String, Any?> = fun(prop1: String, value: String): Map<String, Any?> {
    // Groups are property, duration, timing function and delay, so "opacity 0.3s ease 1s" gives
    // opacity, 0.3s, ease and 1s.
    val result = UTSRegExp("^(\\S*)?\\s*(\\d*\\.?\\d+(?:ms|s)?)?\\s*(\\S*)?\\s*(\\d*\\.?\\d+(?:ms|s)?)?$", "").exec(value)
    val ret = Map<String, Any?>();
    if (result == null) {
        ret[prop1] = value;
        return ret;
    }
    val len = result.length as Int
    // Groups that did not take part are null and add no entry.
    if (len > 1 && result[1] != null) {
        ret[transitionProperty] = result[1]!!
    }
    if (len > 2 && result[2] != null) {
        ret[transitionDuration] = result[2]!!
    }
    if (len > 3 && result[3] != null) {
        ret[transitionTimingFunction] = result[3]!!
    }
    if (len > 4 && result[4] != null) {
        ret[transitionDelay] = result[4]!!
    }
    return ret;
}
