/*
 * Draws another view on top of its own children and hands that view every touch event. setRealView
 * sets the target, after which dispatchDraw and dispatchTouchEvent forward to it. setRefresh runs
 * a Choreographer loop that invalidates each frame, so the drawn copy follows changes in the
 * target.
 */
package io.dcloud.uniapp.ui.view.sticky

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.Choreographer
import android.view.Choreographer.FrameCallback
import android.view.MotionEvent
import android.view.View
import io.dcloud.uniapp.ui.view.UniView

@SuppressLint("ViewConstructor")
class UniStickyView(context: Context) :
    UniView(context) {
    private var mCallback: Choreographer.FrameCallback? = null
    private var mRealView: View? = null

    internal fun setRealView(view: UniView) {
        mRealView = view
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (mRealView != null) {
            mRealView!!.draw(canvas)
        }
    }

    // Redraws on every frame while refreshing is on
    internal fun setRefresh(value: Boolean) {
        val instance = Choreographer.getInstance()
        // Stop the frame loop started by an earlier call
        mCallback?.let { instance.removeFrameCallback(it) }
        // The callback reposts itself, so once posted it runs every frame until it is removed.
        mCallback = FrameCallback {
            invalidate()
            instance.postFrameCallback(mCallback)
        }
        if (value) {
            instance.postFrameCallback(mCallback)
        } else {
            instance.removeFrameCallback(mCallback)
        }
    }

    /**
     * While a real view is set, this view's own children receive no touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (mRealView != null) {
            mRealView!!.dispatchTouchEvent(ev)
        } else super.dispatchTouchEvent(ev)
    }
}
