/*
 * Stores per-edge border values in a SparseIntArray keyed by FlexNodeStyle.Edge ordinals, where
 * the EDGE_ALL slot serves as both shorthand and default.
 */
package io.dcloud.uniapp.ui.view.border

import android.util.SparseIntArray
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import kotlin.jvm.JvmStatic

object BorderUtil {
    @JvmStatic
    fun fetchFromSparseArray(array: SparseIntArray?, position: Int, fallback: Int): Int {
        // An edge with no entry falls back to the EDGE_ALL entry, which reads as 0 if unset;
        // fallback applies only when array is null.
        return array?.get(position, array[FlexNodeStyle.Edge.EDGE_ALL.ordinal]) ?: fallback
    }

    @JvmStatic
    fun updateSparseArray(array: SparseIntArray, position: Int, value: Int) {
        // Writing EDGE_ALL overwrites all four sides too, so earlier per-edge values are lost;
        // other positions change just that slot.
        if (position == FlexNodeStyle.Edge.EDGE_ALL.ordinal) {
            array.put(FlexNodeStyle.Edge.EDGE_ALL.ordinal, value)
            array.put(FlexNodeStyle.Edge.EDGE_TOP.ordinal, value)
            array.put(FlexNodeStyle.Edge.EDGE_LEFT.ordinal, value)
            array.put(FlexNodeStyle.Edge.EDGE_RIGHT.ordinal, value)
            array.put(FlexNodeStyle.Edge.EDGE_BOTTOM.ordinal, value)
        } else {
            array.put(position, value)
        }
    }
}
