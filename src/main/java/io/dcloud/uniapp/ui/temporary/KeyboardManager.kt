/*
 * Singleton that follows one activity at a time. onCreate switches the activity, startListen
 * attaches a global layout listener to the activity's decor view to measure the keyboard, and
 * onDestroy detaches it and resets the height to 0.
 */
package io.dcloud.uniapp.ui.temporary

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

/**
 * Follows the soft keyboard of the resumed page activity: keyboardHeight is the px the window's
 * visible frame leaves out at the bottom, 0 without a keyboard.
 */
class KeyboardManager private constructor() {
    /**
     * Weak, so the singleton does not keep a finished activity alive.
     */
    private var mActivity: WeakReference<Activity>? = null
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var keyboardHeight = 0
        private set

    companion object {
        private val instance by lazy { KeyboardManager() }

        fun getInstance1(): KeyboardManager = instance
    }

    /**
     * Switches to activity, dropping the listener of the previous one.
     */
    fun onCreate(activity: Activity) {
        // The same activity again keeps the existing listener and height.
        if (mActivity?.get() === activity) return
        onDestroy()
        mActivity = WeakReference(activity)
    }

    fun startListen() {
        val root = mActivity?.get()?.window?.decorView ?: return
        // Keeps only one listener at a time; call onCreate first, because without an activity
        // nothing is attached.
        if (mListener != null) return
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            // A decor view 2400 px high whose visible frame ends at 1600 gives 800.
            keyboardHeight = (root.height - r.bottom).coerceAtLeast(0)
        }
        mListener = listener
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun onDestroy() {
        val root = mActivity?.get()?.window?.decorView
        mListener?.let { root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        mListener = null
        // Cleared, so a later startListen needs a new onCreate.
        mActivity = null
        keyboardHeight = 0
    }
}
