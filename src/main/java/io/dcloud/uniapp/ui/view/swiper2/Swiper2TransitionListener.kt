/*
 * Receives pixel offsets while a swipe moves, then its end position and source.
 */
package io.dcloud.uniapp.ui.view.swiper2

interface Swiper2TransitionListener {
    /**
    dx dy 位移相对间距
     */
    fun onTransition(dx: Float, dy: Float)
    fun onAnimFinish(current:Int,source:String)
}
