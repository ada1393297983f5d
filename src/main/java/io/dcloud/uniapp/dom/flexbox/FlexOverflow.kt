/*
 * Overflow values, convertible from integer codes or CSS keywords, with VISIBLE as DEFAULT.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexOverflow {
    VISIBLE,
    HIDDEN,
    SCROLL;

    companion object {
        val DEFAULT = VISIBLE

        /**
         * Codes 0..2 follow declaration order. Any other value throws IllegalArgumentException.
         */
        fun fromInt(value: Int): FlexOverflow {
            return when (value) {
                0 -> VISIBLE
                1 -> HIDDEN
                2 -> SCROLL
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }

        /**
         * Null or unknown keywords such as "auto" return fallbackValue, which is VISIBLE unless
         * another value is given.
         */
        fun fromString(value: String?, fallbackValue: FlexOverflow = DEFAULT): FlexOverflow {
            var result = fallbackValue
            when (value) {
                "visible" -> result = VISIBLE
                "hidden" -> result = HIDDEN
                "scroll" -> result = SCROLL
            }
            return result
        }
    }
}
