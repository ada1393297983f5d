/*
 * The gesture dispatcher registered through GestureObservable sees each touch first. If it claims
 * the event, dispatchTouchEvent returns false and the text field never receives it. Otherwise the
 * field handles the touch, and onTouchEvent also offers it to the dispatcher. The event counts as
 * consumed if either side consumed it.
 */
package io.dcloud.uniapp.ui.view.input

import android.content.Context
import android.text.method.ArrowKeyMovementMethod
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable

/**
 * Host view of input and textarea. With allowDisableMovement, a disabled field also loses its
 * cursor movement (text selection and scrolling); textarea keeps it.
 */
class UniEditText(context: Context) : AppCompatEditText(context), GestureObservable {
    private var mGestureDispatcher: GestureDispatcher? = null
    var allowDisableMovement = true

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (allowDisableMovement) {
            // Enabling restores the arrow-key movement method. When allowDisableMovement is false,
            // setEnabled leaves the movement method as it was.
            movementMethod = if (enabled) ArrowKeyMovementMethod.getInstance() else null
        }
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        mGestureDispatcher = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? = mGestureDispatcher

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (mGestureDispatcher != null && mGestureDispatcher!!.dispatchPointerEvent(ev)) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val res = super.onTouchEvent(event)
        // Kotlin's or evaluates both operands, so the dispatcher is called whenever it exists,
        // even when the field already consumed the event.
        return res or (mGestureDispatcher != null && mGestureDispatcher!!.onTouchEvent(this, event))
    }
}
