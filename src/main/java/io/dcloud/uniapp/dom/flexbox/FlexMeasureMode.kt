/*
 * Modes passed to MeasureFunction.measure for width and height, decoded from codes 0..2 in
 * declaration order. Other codes throw IllegalArgumentException.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexMeasureMode {
    UNDEFINED,
    EXACTLY,
    AT_MOST;

    companion object {
        fun fromInt(value: Int): FlexMeasureMode {
            return when (value) {
                0 -> UNDEFINED
                1 -> EXACTLY
                2 -> AT_MOST
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}
