/*
 * A swiper transition offset, as dx and dy.
 */
package io.dcloud.uniapp.runtime

class SwiperTransitionEventDetail(var dx: Float, var dy: Float)
