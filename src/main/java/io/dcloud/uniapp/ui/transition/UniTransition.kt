/*
 * Animates the style changes of one node as CSS transitions, using the helpers of UniAnimation.
 * fromMap builds an instance only when styles declare a transition and records the current
 * animatable values as starting points, and updateTranstionParams keeps the parameters current.
 * Callers check hasTransitionProperty; startTransition then removes the covered keys from the
 * style map so they are not applied directly. It drives a 0..1 ValueAnimator on mainHandler that
 * feeds applyAnimatedStyles, and mValues holds the last target of each key, where the next
 * transition starts.
 */
package io.dcloud.uniapp.ui.transition

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.extension.toCamelCase
import io.dcloud.uniapp.ui.animation.applyAnimatedStyles
import io.dcloud.uniapp.ui.animation.isAnimatable
import io.dcloud.uniapp.ui.animation.mainHandler
import io.dcloud.uniapp.ui.animation.parseInterpolator
import io.dcloud.uniapp.ui.animation.parseTime

/**
 * CSS transition of a node: transitionProperty ("all" or a comma list), transitionDuration,
 * transitionTimingFunction and transitionDelay. Opacity, transform and colours move over the
 * duration; other properties change at once.
 */
class UniTransition private constructor(private val node: DomNode) {
    /**
     * Parsed camelCase names, "all" until transitionProperty is set.
     */
    private var mProperties: List<String> = listOf("all")
    private var mDuration = 0L
    private var mDelay = 0L
    /**
     * ease by default, the same as a missing easing.
     */
    private var mInterpolator: TimeInterpolator = parseInterpolator(null)
    /**
     * Last value per animatable key, used as the start of the next transition.
     */
    private val mValues = mutableMapOf<String, Any?>()
    private var mAnimator: ValueAnimator? = null

    companion object {
        /**
         * Null when styles set neither transitionProperty nor transitionDuration.
         */
        fun fromMap(styles: Map<String, Any?>, node: DomNode): UniTransition? {
            if (!styles.containsKey("transitionProperty") && !styles.containsKey("transitionDuration")) return null
            val transition = UniTransition(node)
            transition.updateTranstionParams(styles)
            // Every animatable key is recorded, covered or not, so the first transition starts
            // from the values already shown.
            styles.forEach { (key, value) -> if (isAnimatable(key)) transition.mValues[key] = value }
            return transition
        }
    }

    fun updateTranstionParams(styles: Map<String, Any?>) {
        // Names are camelCased to match style keys, so "background-color, opacity" gives
        // backgroundColor and opacity.
        styles["transitionProperty"]?.let { p ->
            mProperties = p.toString().split(',').map { it.trim().toCamelCase() }.filter { it.isNotEmpty() }
        }
        // Only keys that are present change; the others keep their earlier values, so a partial
        // update leaves the rest in place.
        if (styles.containsKey("transitionDuration")) mDuration = parseTime(styles["transitionDuration"])
        if (styles.containsKey("transitionDelay")) mDelay = parseTime(styles["transitionDelay"])
        if (styles.containsKey("transitionTimingFunction")) mInterpolator = parseInterpolator(styles["transitionTimingFunction"])
    }

    /**
     * "none" anywhere disables every key, and non-animatable keys are never covered, even under
     * "all".
     */
    private fun covers(key: String) = isAnimatable(key) && "none" !in mProperties && ("all" in mProperties || key in mProperties)

    /**
     * A zero duration, from a missing transitionDuration or "0s", means no transition, and the
     * styles apply directly.
     */
    fun hasTransitionProperty(styles: Map<String, Any?>): Boolean = mDuration > 0 && styles.keys.any { covers(it) }

    /**
     * Takes the covered properties out of styles and moves them from their last values.
     */
    fun startTransition(styles: MutableMap<String, Any?>) {
        val from = mutableMapOf<String, Any?>()
        val to = mutableMapOf<String, Any?>()
        // Keys are collected first because styles is changed inside the loop.
        for (key in styles.keys.filter { covers(it) }) {
            val value = styles.remove(key)
            // A key never recorded starts at its own target, so its first change does not visibly
            // move.
            from[key] = mValues[key] ?: value
            to[key] = value
            mValues[key] = value
        }
        // With nothing covered no animator is made, and a running one carries on.
        if (to.isEmpty()) return
        // Parameters are copied now, so later updates do not alter the posted animator.
        val duration = mDuration
        val delay = mDelay
        val interpolator = mInterpolator
        mainHandler.post {
            // The previous animator is cancelled first so that two animators never write the same
            // view.
            mAnimator?.cancel()
            mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                this.duration = duration
                startDelay = delay
                this.interpolator = interpolator
                addUpdateListener { applyAnimatedStyles(node, from, to, it.animatedValue as Float) }
                start()
            }
        }
    }

    /**
     * Posted, so it runs after any pending start.
     */
    fun cancel() {
        mainHandler.post {
            mAnimator?.cancel()
            mAnimator = null
        }
    }
}
