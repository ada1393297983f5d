/*
 * The contract for the scroll-view hosts. Lengths and offsets arrive as floats, listeners are
 * added and removed through it, and getScrollerView returns the host view itself. Implementations
 * report scroll changes, stops, and reaching either end, each end event with a direction string.
 */
package io.dcloud.uniapp.ui.view.scroller

import android.view.ViewGroup
import io.dcloud.uniapp.interfaces.ICallBack

/**
 * A scroll-view host view (vertical or horizontal) and its scroll listeners.
 */
interface IScrollerView {
    var isScrollForTouch: Boolean
    fun isScrollable(): Boolean
    fun setUpperLength(length: Float)
    fun setLowwerLength(length: Float)
    fun setScrollTop(top: Float)
    fun setScrollLeft(left: Float)
    fun setScrollWithAnimation(isAnimation: Boolean)

    /**
     * callback gets 0 when it runs after the first layout, 1 when at once, with the animation flag.
     */
    fun setScrollIntoView(callback: ICallBack)
    fun onDestroy()
    fun addScrollViewListener(listener: ScrollViewListener)
    fun removeScrollViewListener(listener: ScrollViewListener)
    fun getScrollHeight(): Int
    fun getScrollWidth(): Int
    fun scrollBy(x: Int, y: Int, smooth: Boolean)
    fun getScrollerView(): ViewGroup

    /**
     * In the horizontal host, deltaX and deltaY are the old offset minus the new one, and isTouch
     * tells whether a drag started the scroll.
     */
    interface ScrollViewListener {
        fun onScrollChanged(scrollView: ViewGroup, x: Int, y: Int, deltaX: Int, deltaY: Int, isTouch: Boolean)
        fun onScrollStopped(scrollView: ViewGroup, x: Int, y: Int)
        fun onScrollToUpper(scrollView: ViewGroup, x: Int, y: Int, direction: String)
        fun onScrollToLower(scrollView: ViewGroup, x: Int, y: Int, direction: String)
    }
}
