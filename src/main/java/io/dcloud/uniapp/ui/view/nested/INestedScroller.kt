/*
 * Declares the calls nested scrolling views share: vertical scroll checks, parent fling speeds,
 * flinging and content extents.
 */
package io.dcloud.uniapp.ui.view.nested

interface INestedScroller {
    fun canScrollVertically(direction: Int): Boolean

    fun setParentFlingX(parentSpeedX: Float,relevance: INestedScroller)

    fun setParentFlingY(parentSpeedY: Float,relevance: INestedScroller)

    fun fling(velocityY: Int)

    fun getScrollHeight(): Int
    fun getScrollWidth(): Int
}
