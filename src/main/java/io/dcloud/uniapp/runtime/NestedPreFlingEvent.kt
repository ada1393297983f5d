/*
 * Event subtype that carries horizontal and vertical fling velocities.
 */
package io.dcloud.uniapp.runtime

class NestedPreFlingEvent(type: String, val velocityX: Float, val velocityY: Float) : Event(type) {


}
