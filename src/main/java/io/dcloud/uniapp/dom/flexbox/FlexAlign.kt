/*
 * Alignment values used by the align-items, align-self and align-content style accessors of
 * FlexNodeAPI, convertible from integer codes or CSS keywords.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexAlign {
    AUTO,
    FLEX_START,
    CENTER,
    FLEX_END,
    STRETCH,
    BASELINE,
    SPACE_BETWEEN,
    SPACE_AROUND;
    
    companion object {
        /**
         * Codes follow declaration order, so fromInt(n).ordinal == n for 0..7. Any other value,
         * including a negative one, throws IllegalArgumentException.
         */
        fun fromInt(value: Int): FlexAlign {
            return when (value) {
                0 -> AUTO
                1 -> FLEX_START
                2 -> CENTER
                3 -> FLEX_END
                4 -> STRETCH
                5 -> BASELINE
                6 -> SPACE_BETWEEN
                7 -> SPACE_AROUND
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
        
        /**
         * Case-sensitive exact match on the CSS keyword. Null or unrecognised text keeps
         * fallbakValue, which defaults to AUTO, so fromString("middle") returns AUTO.
         */
        fun fromString(value: String?, fallbakValue: FlexAlign = AUTO): FlexAlign {
            var result = fallbakValue
            when (value) {
                "auto" -> result = AUTO
                "flex-start" -> result = FLEX_START
                "center" -> result = CENTER
                "flex-end" -> result = FLEX_END
                "stretch" -> result = STRETCH
                "baseline" -> result = BASELINE
                "space-between" -> result = SPACE_BETWEEN
                "space-around" -> result = SPACE_AROUND
            }
            return result
        }
    }
}
