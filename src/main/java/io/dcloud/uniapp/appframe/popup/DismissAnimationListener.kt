/*
 * Ends a popup's dismiss animation. When the animation ends, it makes the page view invisible,
 * queues the caller's callback on the DOM queue instead of running it here, and then dismisses the
 * dialog. Nothing happens when the animation starts.
 */
package io.dcloud.uniapp.appframe.popup

import android.view.View
import android.view.animation.Animation

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.ui.PageFrameView

class DismissAnimationListener(
    private val pageView: PageFrameView,
    private val dialog: PopupDialog,
    private val function: () -> Unit
) : PageFrameView.PageAnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        pageView.visibility = View.INVISIBLE
        UniSDKEngine.getQueueManager()
            .runOnDomQueue {
                function.invoke()
            }
        dialog.dismiss()
    }
}
