/*
 * Pairs a float with a unit for flexbox lengths: the Int constructor maps a code to a unit through
 * fromInt, and the companion offers shared AUTO and UNDEFINED instances plus point and percent
 * factories.
 */
package io.dcloud.uniapp.dom.flexbox

class FlexValue(val value: Float, val unit: FlexValue.Unit) {

    fun value(): Float {
        return value;
    }

    enum class Unit {
        UNDEFINED,
        POINT,
        PERCENT,
        AUTO;

        companion object {
            /**
             * Codes follow declaration order, so 2 gives PERCENT; any code outside 0..3 throws
             * IllegalArgumentException.
             */
            fun fromInt(value: Int): Unit {
                return when (value) {
                    0 -> UNDEFINED
                    1 -> POINT
                    2 -> PERCENT
                    3 -> AUTO
                    else -> throw IllegalArgumentException("Unknown enum value: " + value)
                }
            }
        }
    }

    constructor(value: Float, unit: Int) :this(value, Unit.fromInt(unit))

    companion object {
        // Both carry NaN, so only the unit tells them apart.
        val AUTO: FlexValue = FlexValue(java.lang.Float.NaN, Unit.AUTO);
        val UNDEFINED: FlexValue = FlexValue(java.lang.Float.NaN, Unit.UNDEFINED);

        fun point(value:Float): FlexValue {
            return FlexValue(value, Unit.POINT)
        }

        fun percent(value:Float): FlexValue {
            return FlexValue(value, Unit.PERCENT)
        }

        fun percent(value:Int): FlexValue {
            return FlexValue(value.toFloat(), Unit.PERCENT)
        }
    }
}
