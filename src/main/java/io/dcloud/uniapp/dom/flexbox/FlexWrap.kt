/*
 * Lists the flex-wrap modes and parses them from integer codes or CSS keywords.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexWrap {
    NOWRAP,
    WRAP,
    WRAP_REVERSE;

    companion object {
        val DEFAULT = NOWRAP

        fun fromInt(value: Int): FlexWrap {
            return when (value) {
                0 -> NOWRAP
                1 -> WRAP
                2 -> WRAP_REVERSE
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }

        /**
         * Matching is exact, so null or text such as "Wrap" yields fallbakValue, which is NOWRAP
         * unless given.
         */
        fun fromString(value: String?, fallbakValue: FlexWrap = DEFAULT): FlexWrap {
            return when (value) {
                "nowrap" -> NOWRAP
                "wrap" -> WRAP
                "wrap-reverse" -> WRAP_REVERSE
                else -> fallbakValue
            }
        }
    }
}
