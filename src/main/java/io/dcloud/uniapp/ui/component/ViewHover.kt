/*
 * Applies hover-class styles to a component after timed delays driven by touch events.
 * handleMotionEvent schedules open and close runnables on the main looper, which call the
 * component's setHoverClassStatus. The component then asks updateStatusAndGetUpdateStyles which
 * styles to apply, and that call records the values being replaced so that closing can restore
 * them. destroy removes any pending runnables.
 */
package io.dcloud.uniapp.ui.component

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent

/**
 * hover-class: the pseudo styles are applied hoverStartTime ms after a touch starts and taken back
 * hoverStayTime ms after it ends. A touch that leaves the view takes them back at once.
 */
class ViewHover(private val component: BasicComponent<*>, styles: Map<String, Any>? = null) {
    private var mStyles: Map<String, Any> = styles ?: emptyMap()
    private var mOrigin: Map<String, Any> = emptyMap()
    /**
     * Default delays in ms: 50 before showing the styles and 400 after release.
     */
    private var mStartTime = 50
    private var mStayTime = 400
    private var mIsOpen = false
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Fixed runnable instances, so removeCallbacks can cancel exactly the pending post.
     */
    private val mOpenRunnable = Runnable { component.setHoverClassStatus(true) }
    private val mCloseRunnable = Runnable { component.setHoverClassStatus(false) }
    /**
     * When false, touches are ignored and the current status is left as it is.
     */
    var receiveTouch = true

    fun update(styles: Map<String, Any>) {
        mStyles = styles
    }

    fun setHoverStartTime(time: Int) {
        mStartTime = time
    }

    fun setHoverStayTime(time: Int) {
        mStayTime = time
    }

    /**
     * Null when the status does not change; else the styles to apply: the hover styles on open,
     * the values they replaced on close ("" for keys the component had not set).
     */
    fun updateStatusAndGetUpdateStyles(isOpen: Boolean): Map<String, Any>? {
        if (isOpen == mIsOpen) return null
        mIsOpen = isOpen
        if (isOpen) {
            val style = component.getStyle()
            // Originals are read at open time, so hover {color: red} on a component whose color is
            // blue saves {color: blue} to restore on close.
            mOrigin = mStyles.keys.associateWith { style[it] ?: "" }
            return mStyles
        }
        return mOrigin
    }

    fun handleMotionEvent(type: String, event: MotionEvent) {
        // Without hover styles there is nothing to schedule.
        if (!receiveTouch || mStyles.isEmpty()) return
        when (type) {
            "touchstart" -> {
                // A new touch cancels a pending close, so rapid taps keep the styles on instead of
                // switching them off and on.
                mHandler.removeCallbacks(mCloseRunnable)
                mHandler.removeCallbacks(mOpenRunnable)
                mHandler.postDelayed(mOpenRunnable, mStartTime.toLong())
            }
            "touchend", "touchcancel" -> {
                mHandler.removeCallbacks(mOpenRunnable)
                // Dropping a pending open means a tap shorter than the start time never shows the
                // styles.
                mHandler.postDelayed(mCloseRunnable, mStayTime.toLong())
            }
            "touchmove" -> {
                val view = component.getHostView() ?: return
                // Coordinates are relative to the view; leaving its bounds cancels both timers and
                // closes at once.
                if (event.x < 0 || event.y < 0 || event.x > view.width || event.y > view.height) {
                    mHandler.removeCallbacks(mOpenRunnable)
                    mHandler.removeCallbacks(mCloseRunnable)
                    component.setHoverClassStatus(false)
                }
            }
        }
    }

    /**
     * Call this when the component goes away, so no runnable reaches it later.
     */
    fun destroy() {
        mHandler.removeCallbacks(mOpenRunnable)
        mHandler.removeCallbacks(mCloseRunnable)
    }
}
