/*
 * A touch event holding all touches and the changed ones. preventDefault goes to the
 * GestureDispatcher instead of Event's own version, and bubbles is set to true when the event is
 * built.
 */
package io.dcloud.uniapp.runtime

import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uts.UTSArray

class TouchEvent(private val dispatcher: GestureDispatcher, type: String, var touches: UTSArray<Touch>, var changedTouches: UTSArray<Touch>) : Event(type) {
    init {
        // a touch goes on from the touched node to its ancestors' listeners
        bubbles = true
    }

    override fun preventDefault() {
        dispatcher.preventDefault()
    }
}
