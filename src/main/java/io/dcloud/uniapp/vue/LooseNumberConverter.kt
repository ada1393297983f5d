/*
 * Adapts looseToNumber into a function object that converts any value to a Number.
 */
package io.dcloud.uniapp.vue

internal object LooseNumberConverter : (Any?) -> Number {
    override fun invoke(value: Any?): Number {
        return looseToNumber(value)
    }
}
