/*
 * Callback receiving the dx and dy values of a swiper transition.
 */
package io.dcloud.uniapp.ui.view.swiper

fun interface SwiperTransitionListener {
    fun onTransition(dx: Float, dy: Float)
}
