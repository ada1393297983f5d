/*
 * Starts a popup's show animation once the page has finished creating its nodes. The page view
 * becomes visible only when the animation starts. When the animation ends, the caller's callback
 * is queued on the DOM queue rather than run on the animation's thread.
 */
package io.dcloud.uniapp.appframe.popup

import android.view.View
import android.view.animation.Animation

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.appframe.util.PageAnimationUtil

class ShowPopupFinishListener(
    private val pageView: PageFrameView,
    private val animationOp: Map<String, Any?>,
    private val function: () -> Unit
) : PageFrameView.OnCreateNodeFinishListener {

    override fun onFinish() {
        PageAnimationUtil.startPageAnimation(
            1,
            pageView,
            null,
            animationOp,
            object : PageFrameView.PageAnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    pageView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    UniSDKEngine.getQueueManager().runOnDomQueue {
                        function.invoke()
                    }
                }

            }
        )
    }
}
