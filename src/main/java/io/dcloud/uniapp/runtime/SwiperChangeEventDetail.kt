/*
 * A swiper change: the current index and its source string.
 */
package io.dcloud.uniapp.runtime

class SwiperChangeEventDetail(var current: Int, var source: String)
