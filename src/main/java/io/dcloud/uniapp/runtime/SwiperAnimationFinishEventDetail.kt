/*
 * A finished swiper animation: the current index and its source string.
 */
package io.dcloud.uniapp.runtime

class SwiperAnimationFinishEventDetail(var current: Int, var source: String)
