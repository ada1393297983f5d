/*
 * A pointer event with client, x/y, page and screen coordinate pairs. bubbles is set to true when
 * the event is built.
 */
package io.dcloud.uniapp.runtime

open class MouseEvent(
    type: String,
    var clientX: Float,
    var clientY: Float,
    var x: Float,
    var y: Float,
    var pageX: Float,
    var pageY: Float,
    var screenX: Float,
    var screenY: Float
) : Event(type) {
    init {
        // a tap goes on from the touched node to its ancestors' listeners
        bubbles = true
    }
}
