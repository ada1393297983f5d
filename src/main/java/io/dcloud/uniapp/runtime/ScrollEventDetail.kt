/*
 * Scroll offsets, content sizes and deltas on both axes, all starting at zero.
 */
package io.dcloud.uniapp.runtime

class ScrollEventDetail {
    var scrollTop: Float = 0f
    var scrollLeft: Float = 0f
    var scrollHeight: Float = 0f
    var scrollWidth: Float = 0f
    var deltaY: Float = 0f
    var deltaX: Float = 0f
}
