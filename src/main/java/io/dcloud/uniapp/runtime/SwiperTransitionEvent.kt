/*
 * An event of the given type carrying the offsets of a swiper transition.
 */
package io.dcloud.uniapp.runtime

class SwiperTransitionEvent(type: String, var detail: SwiperTransitionEventDetail) : Event(type)
