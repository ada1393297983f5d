/*
 * Main-axis direction values, convertible from integer codes or CSS flex-direction keywords, with
 * COLUMN as DEFAULT.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexCSSDirection {
    ROW,
    ROW_REVERSE,
    COLUMN,
    COLUMN_REVERSE;

    companion object {
        val DEFAULT = COLUMN

        /**
         * Codes 0..3 follow declaration order. Any other value throws IllegalArgumentException.
         */
        fun fromInt(value: Int): FlexCSSDirection {
            return when (value) {
                0 -> ROW
                1 -> ROW_REVERSE
                2 -> COLUMN
                3 -> COLUMN_REVERSE
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }

        /**
         * Null or unknown keywords, such as "Row" where only the case differs, return
         * fallbackValue, which is COLUMN when omitted.
         */
        fun fromString(value: String?, fallbackValue: FlexCSSDirection = DEFAULT): FlexCSSDirection {
            var result = fallbackValue
            when (value) {
                "row" -> result = ROW
                "row-reverse" -> result = ROW_REVERSE
                "column" -> result = COLUMN
                "column-reverse" -> result = COLUMN_REVERSE
            }
            return result
        }
    }
}
