/*
 * Maps box-sizing values from integer codes and CSS keywords to enum constants, with BORDER_BOX as
 * the usual default.
 */
package io.dcloud.uniapp.dom.flexbox

enum class CSSBoxSizing {
    BORDER_BOX,
    CONTENT_BOX;
    
    companion object {
        fun fromInt(value: Int): CSSBoxSizing {
            return when (value) {
                0 -> BORDER_BOX
                1 -> CONTENT_BOX
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
        
        /**
         * Matches only the exact lowercase keyword. Null or any other text, such as "Border-Box",
         * returns fallbakValue, which is BORDER_BOX unless another value is given.
         */
        fun fromString(value: String?, fallbakValue: CSSBoxSizing = BORDER_BOX): CSSBoxSizing {
            var result = fallbakValue
            when (value) {
                "border-box" -> result = BORDER_BOX
                "content-box" -> result = CONTENT_BOX
            }
            return result
        }
    }
}
