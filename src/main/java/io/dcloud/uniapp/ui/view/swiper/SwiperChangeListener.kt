/*
 * Callback receiving the swiper, its new current index and a source string.
 */
package io.dcloud.uniapp.ui.view.swiper

fun interface SwiperChangeListener {
    fun onChange(view: SwiperView, current: Int, source: String)
}
