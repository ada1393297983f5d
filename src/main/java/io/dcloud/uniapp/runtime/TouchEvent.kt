package io.dcloud.uniapp.runtime

import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uts.UTSArray

class TouchEvent(private val dispatcher: GestureDispatcher, type: String, var touches: UTSArray<Touch>, var changedTouches: UTSArray<Touch>) : Event(type) {
    override fun preventDefault() {
        dispatcher.preventDefault()
    }
}
