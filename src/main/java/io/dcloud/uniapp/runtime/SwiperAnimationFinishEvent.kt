/*
 * An event of the given type carrying details of a finished swiper animation.
 */
package io.dcloud.uniapp.runtime

class SwiperAnimationFinishEvent(type: String, var detail: SwiperAnimationFinishEventDetail) : Event(type)
