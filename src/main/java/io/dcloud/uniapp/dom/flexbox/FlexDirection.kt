/*
 * Text direction values decoded from codes 0..2 in declaration order. Other codes throw
 * IllegalArgumentException, and no keyword parser is offered.
 */
package io.dcloud.uniapp.dom.flexbox

enum class FlexDirection {
    INHERIT,
    LTR,
    RTL;

    companion object {
        fun fromInt(value: Int): FlexDirection {
            return when (value) {
                0 -> INHERIT
                1 -> LTR
                2 -> RTL
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}
