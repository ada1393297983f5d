/*
 * An event of the given type carrying details of a swiper change.
 */
package io.dcloud.uniapp.runtime

class SwiperChangeEvent(type: String, var detail: SwiperChangeEventDetail) : Event(type)
