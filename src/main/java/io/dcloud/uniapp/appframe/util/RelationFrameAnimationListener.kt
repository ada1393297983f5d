/*
 * When an animation it listens to ends, clears the animation on a related PageFrameView, and
 * ignores start and repeat events.
 */
package io.dcloud.uniapp.appframe.util

import android.view.animation.Animation
import io.dcloud.uniapp.appframe.ui.PageFrameView

class RelationFrameAnimationListener(private val relationFrame: PageFrameView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        relationFrame.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {}

}
