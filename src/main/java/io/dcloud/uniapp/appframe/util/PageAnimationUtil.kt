/*
 * Maps animation type strings to view animation resources and plays them on page frames.
 * startPageAnimation reads the type and duration from options, plays the resource on the page with
 * the caller's listener and, for pop types, a matching one on the page below. Types without a
 * resource complete synchronously.
 */
package io.dcloud.uniapp.appframe.util

import android.view.animation.AnimationUtils
import io.dcloud.uniapp.R
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.util.UniUtil

/**
 * Page animations by animationType; kind 1 opens a page, kind 2 closes it. An "-out" type reads as
 * its "-in" twin, so closing with the type a page was opened with plays the reverse.
 */
object PageAnimationUtil {

    fun getCurrentAnimation(kind: Int, type: String): Int {
        val open = kind == 1
        // Example: closing (kind 2) with "slide-out-bottom" matches "slide-in-bottom" and gives
        // dcloud_slide_out_bottom; any unmatched type, "none" included, gives 0.
        return when (type.replace("-out", "-in")) {
            "pop-in", "slide-in-right" -> if (open) R.anim.dcloud_slide_in_right else R.anim.dcloud_slide_out_right
            "slide-in-bottom" -> if (open) R.anim.dcloud_slide_in_bottom else R.anim.dcloud_slide_out_bottom
            "fade-in" -> if (open) R.anim.dcloud_fade_in else R.anim.dcloud_fade_out
            else -> 0
        }
    }

    /**
     * The animation of the page below: only "pop" moves it.
     */
    fun getRelationAnimation(kind: Int, type: String): Int {
        if (type.replace("-out", "-in") != "pop-in") return 0
        // Kind 1 picks the pop-out-left resource for the page below, any other kind the
        // pop-in-left one.
        return if (kind == 1) R.anim.dcloud_pop_out_left else R.anim.dcloud_pop_in_left
    }

    /**
     * Without an animation for the type, the listener hears start and end at once, with null.
     */
    fun startPageAnimation(
        kind: Int,
        pageView: PageFrameView,
        relationView: PageFrameView?,
        options: Map<String, Any?>,
        listener: PageFrameView.PageAnimationListener
    ) {
        // When UniUtil.getString gives null, "none" is used, which maps to 0 and completes at
        // once.
        val type = UniUtil.getString(options["animationType"]) ?: "none"
        val id = getCurrentAnimation(kind, type)
        if (id == 0) {
            listener.onAnimationStart(null)
            listener.onAnimationEnd(null)
            return
        }
        // Any Number is accepted and truncated by toLong, so 250.9 becomes 250; without one, each
        // animation keeps its resource duration.
        val duration = options["animationDuration"] as? Number
        val animation = AnimationUtils.loadAnimation(pageView.context, id)
        duration?.let { animation.duration = it.toLong() }
        animation.setAnimationListener(ForwardingAnimationListener(listener))
        pageView.startAnimation(animation)
        val relationId = getRelationAnimation(kind, type)
        // The page below gets its own listener and the same duration; the caller's listener hears
        // only the main page's animation.
        if (relationView != null && relationId != 0) {
            val relation = AnimationUtils.loadAnimation(relationView.context, relationId)
            duration?.let { relation.duration = it.toLong() }
            relation.setAnimationListener(RelationFrameAnimationListener(relationView))
            relationView.startAnimation(relation)
        }
    }
}
