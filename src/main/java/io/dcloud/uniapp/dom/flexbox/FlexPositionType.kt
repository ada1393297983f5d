/*
 * Positioning schemes, convertible from integer codes or CSS position keywords, with RELATIVE as
 * DEFAULT.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexPositionType {
    RELATIVE,
    ABSOLUTE,
    FIXED,
    STICKY,
    STATIC;

    companion object {
        val DEFAULT = RELATIVE

        /**
         * Codes 0..4 follow declaration order, from 0 for RELATIVE to 4 for STATIC. Any other
         * value throws IllegalArgumentException.
         */
        fun fromInt(value: Int): FlexPositionType {
            return when (value) {
                0 -> RELATIVE
                1 -> ABSOLUTE
                2 -> FIXED
                3 -> STICKY
                4 -> STATIC
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }

        /**
         * The branch order differs from the declaration order, but each branch compares the whole
         * string. Null or unknown text returns fallbakValue, which is RELATIVE by default.
         */
        fun fromString(value: String?, fallbakValue: FlexPositionType = DEFAULT): FlexPositionType {
            var result = fallbakValue
            when (value) {
                "static" -> result = STATIC
                "sticky" -> result = STICKY
                "relative" -> result = RELATIVE
                "fixed" -> result = FIXED
                "absolute" -> result = ABSOLUTE
            }
            return result
        }
    }
}
