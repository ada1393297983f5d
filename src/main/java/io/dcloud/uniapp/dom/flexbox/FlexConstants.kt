/*
 * Holds static flexbox helpers that Java can call through JvmStatic.
 */
package io.dcloud.uniapp.dom.flexbox

object FlexConstants {

    // An unset length or an unknown size is NaN.
    @JvmStatic
    fun isUndefined(value: Float): Boolean {
        return value.isNaN()
    }
}
