/*
 * Holds a canvas dash pattern and offset and turns them into an Android path effect when read.
 */
package io.dcloud.uniapp.dom.node.canvas

import android.graphics.DashPathEffect
import android.graphics.PathEffect

/**
 * Dash pattern of the canvas line; an empty pattern draws solid lines.
 */
class DashPath {
  private var intervals = FloatArray(0)
  var offset = 0f

  fun setIntervals(intervals: FloatArray) {
    // The caller's array is kept, not copied, so later changes to it show up in the next effect.
    this.intervals = intervals
  }

  /**
   * A new DashPathEffect is made on every read, using the current offset.
   */
  val dashPath: PathEffect?
    get() = if (intervals.isEmpty()) null else DashPathEffect(intervals, offset)
}
