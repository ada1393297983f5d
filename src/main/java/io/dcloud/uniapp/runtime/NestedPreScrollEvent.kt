/*
 * Abstract Event that carries scroll deltas, and subclasses define what consumed does.
 */
package io.dcloud.uniapp.runtime

abstract class NestedPreScrollEvent(type: String, val deltaX: Float, val deltaY: Float) : Event(type) {

    abstract fun consumed(x: Float, y: Float)


}
