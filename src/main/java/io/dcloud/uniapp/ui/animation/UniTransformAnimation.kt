/*
 * Plays one transform onto a component's host view. startAnimation copies the pivots from
 * bean.styles and runs an ObjectAnimator from the view's current translation, scale and rotation
 * to the styled values. id names the animation for callers, isRunningAnimator reports whether it
 * is still playing, and cancelAnimator stops it before running follow-up work.
 */
package io.dcloud.uniapp.ui.animation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import io.dcloud.uniapp.ui.component.IComponent

/**
 * Moves the component's host view to the transform in bean.styles; duration is the animation
 * length in ms (0 applies it in the next frame).
 */
class UniTransformAnimation(val id: String, val bean: UniAnimationBean, val component: IComponent, val duration: Long = 0) {
    private var mAnimator: ObjectAnimator? = null

    val isRunningAnimator: Boolean
        get() = mAnimator?.isRunning == true

    fun startAnimation() {
        // Without a host view or parsed styles nothing starts and no animator is kept.
        val view = component.getHostView() ?: return
        val style = bean.styles ?: return
        // Pivots are set before the start and are not animated, so scaling and rotation turn about
        // the new origin from the first frame.
        view.pivotX = style.pivotX
        view.pivotY = style.pivotY
        // Each holder has only an end value, so the animator starts from whatever the view shows,
        // including where an interrupted run left it.
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, style.translateX),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, style.translateY),
            PropertyValuesHolder.ofFloat(View.SCALE_X, style.scaleX),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, style.scaleY),
            PropertyValuesHolder.ofFloat(View.ROTATION, style.rotate),
            PropertyValuesHolder.ofFloat(View.ROTATION_X, style.rotateX),
            PropertyValuesHolder.ofFloat(View.ROTATION_Y, style.rotateY)
        ).setDuration(duration)
        mAnimator?.start()
    }

    /**
     * Cancels a running animator (the view keeps its current state) and then calls callback.
     */
    fun cancelAnimator(callback: () -> Unit) {
        mAnimator?.cancel()
        mAnimator = null
        callback()
    }
}
