/*
 * Holds one float per edge or corner for a margin, padding or border shorthand, indexed by the
 * ordinal of whichever enum is passed, so Edge and CORNER entries share one array. Setting an
 * "ALL" or "EDGE_ALL" entry fills every slot, while reading one gives 0. clone gives the copy its
 * own array.
 */
package io.dcloud.uniapp.dom.flexbox

import android.text.TextUtils
import java.util.Arrays

class FlexStyleShorthand(val type: TYPE): Cloneable {

    enum class TYPE {
        MARGIN,
        PADDING,
        BORDER
    }

    enum class CORNER {
        BORDER_TOP_LEFT,
        BORDER_TOP_RIGHT,
        BORDER_BOTTOM_RIGHT,
        BORDER_BOTTOM_LEFT,
        ALL
    }

    /**
     * super.clone() is shallow, so the values array is copied for the clone.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        val copy = super.clone() as FlexStyleShorthand
        copy.values = values.copyOf()
        return copy
    }
    fun set(edge: Enum<*>, value: Float) {
        setInternal(edge, value)
    }
    fun set(edge: CORNER, value: Float) {
        setInternal(edge, value)
    }

    fun get(edge: Enum<*>): Float {
        return getInternal(edge)
    }
    fun get(edge: CORNER): Float {
        return getInternal(edge)
    }

    /**
     * Sized to the larger of the two enums so any ordinal from either one fits.
     */
    private var values: FloatArray = FloatArray(Math.max(FlexNodeStyle.Edge.values().size, CORNER.values().size))

    /**
     * Keeps the caller's array itself, so later writes through either reference are shared; an
     * array shorter than an ordinal makes set and get throw.
     */
    fun replace(values: FloatArray) {
        this.values = values
    }

    // "EDGE_ALL" / "ALL" apply the value to every slot
    private fun setInternal(edge: Enum<*>, value: Float) {
        if (edge.name == "EDGE_ALL" || edge.name == "ALL") {
            Arrays.fill(values, (value))
        } else {
            values[edge.ordinal] = value
        }
    }

    /**
     * Reading an "all" entry returns 0 instead of any stored slot.
     */
    private fun getInternal(edge: Enum<*>): Float {
        return if (edge.name == "EDGE_ALL" || edge.name == "ALL") {
            0f
        } else values[edge.ordinal]
    }

    override fun toString(): String {
        return if (TextUtils.isEmpty(values.toString())) "" else values.contentToString()
    }
}
