/*
 * Main-axis distribution values for justify-content, convertible from integer codes or CSS
 * keywords, with FLEX_START as DEFAULT.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexJustify {
    FLEX_START,
    CENTER,
    FLEX_END,
    SPACE_BETWEEN,
    SPACE_AROUND;

    companion object {
        val DEFAULT = FLEX_START

        /**
         * Codes 0..4 follow declaration order. A code of 5, or any negative value, throws
         * IllegalArgumentException.
         */
        fun fromInt(value: Int): FlexJustify {
            return when (value) {
                0 -> FLEX_START
                1 -> CENTER
                2 -> FLEX_END
                3 -> SPACE_BETWEEN
                4 -> SPACE_AROUND
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }

        /**
         * Exact, case-sensitive keyword match. Null, unknown text, or a keyword only FlexAlign
         * knows, such as "stretch", returns fallbackValue.
         */
        fun fromString(value: String?, fallbackValue: FlexJustify = DEFAULT): FlexJustify {
            var result = fallbackValue
            when (value) {
                "flex-start" -> result = FLEX_START
                "center" -> result = CENTER
                "flex-end" -> result = FLEX_END
                "space-between" -> result = SPACE_BETWEEN
                "space-around" -> result = SPACE_AROUND
            }
            return result
        }
    }
}
