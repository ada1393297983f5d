/*
 * Android dialog that hosts a popup page frame. setContentView records the frame, showPopup opens
 * the dialog full-screen and transparent and hands the hidden frame to a finish listener, and
 * dismiss(options, function) runs the closing animation through PageAnimationUtil.
 * setOnBackPressedListener lets the popup take the back key.
 */
package io.dcloud.uniapp.appframe.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.appframe.util.PageAnimationUtil

/**
 * A full-screen, see-through dialog holding a popup's page frame, which animates in once its
 * nodes are built and animates out before the dialog goes.
 */
class PopupDialog(context: Context) : Dialog(context) {
    private var pageView: PageFrameView? = null
    private var backPressedListener: (() -> Boolean)? = null

    init {
        // Window features must be requested before any content is set, hence in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun setContentView(view: View) {
        // Only a PageFrameView is remembered; any other view leaves pageView null, so the popup
        // opens without the reveal step and closes without animation.
        pageView = view as? PageFrameView
        super.setContentView(view)
    }

    /**
     * A listener returning true consumes the back key; otherwise the dialog is cancelled.
     */
    fun setOnBackPressedListener(listener: () -> Boolean) {
        backPressedListener = listener
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backPressedListener?.invoke() != true) super.onBackPressed()
    }

    fun showPopup(options: Map<String, Any?>?, function: () -> Unit) {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        show()
        val view = pageView ?: return
        // Hidden until node creation ends; the listener runs at once if the nodes are already
        // built, otherwise when the frame reports that it has finished.
        view.visibility = View.INVISIBLE
        val listener = ShowPopupFinishListener(view, options ?: emptyMap(), function)
        if (view.isCreateNodeFinish()) listener.onFinish() else view.setOnCreateNodeFinishListener(listener)
    }

    fun dismiss(options: Map<String, Any?>, function: () -> Unit) {
        val view = pageView
        if (view == null) {
            dismiss()
            function()
            return
        }
        // Kind 2 picks the closing animation, and no page below is animated.
        PageAnimationUtil.startPageAnimation(2, view, null, options, DismissAnimationListener(view, this, function))
    }
}
