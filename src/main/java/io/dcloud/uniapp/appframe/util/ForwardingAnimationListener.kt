/*
 * Adapts a PageFrameView.PageAnimationListener to Android's Animation.AnimationListener, passing
 * start and end events straight through and dropping repeat events.
 */
package io.dcloud.uniapp.appframe.util

import android.view.animation.Animation
import io.dcloud.uniapp.appframe.ui.PageFrameView

class ForwardingAnimationListener(private val listener: PageFrameView.PageAnimationListener) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        listener.onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animation?) {
        listener.onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
