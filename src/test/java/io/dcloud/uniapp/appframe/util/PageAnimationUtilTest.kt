/*
 * Checks how PageAnimationUtil picks animation resources from a mode number and an animation type,
 * with 0 meaning no animation. It also checks how startPageAnimation drives a PageFrameView and
 * reports to its listener.
 */
package io.dcloud.uniapp.appframe.util

import android.view.animation.Animation
import io.dcloud.uniapp.R
import io.dcloud.uniapp.appframe.ui.PageFrameView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PageAnimationUtilTest {
    @Test
    fun closingWithTheOpeningTypePlaysTheReverse() {
        // With 1 a type plays as named. With 2 the same opening type plays reversed, so
        // slide-in-bottom gives slide out bottom.
        assertEquals(R.anim.dcloud_slide_in_right, PageAnimationUtil.getCurrentAnimation(1, "pop-in"))
        assertEquals(R.anim.dcloud_slide_out_right, PageAnimationUtil.getCurrentAnimation(2, "pop-out"))
        assertEquals(R.anim.dcloud_slide_out_bottom, PageAnimationUtil.getCurrentAnimation(2, "slide-in-bottom"))
        assertEquals(R.anim.dcloud_fade_in, PageAnimationUtil.getCurrentAnimation(1, "fade-in"))
        assertEquals(0, PageAnimationUtil.getCurrentAnimation(1, "none"))
        // pop-in and pop-out have a paired pop-left animation, while slide-in-right has none and
        // yields 0.
        assertEquals(R.anim.dcloud_pop_out_left, PageAnimationUtil.getRelationAnimation(1, "pop-in"))
        assertEquals(R.anim.dcloud_pop_in_left, PageAnimationUtil.getRelationAnimation(2, "pop-out"))
        assertEquals(0, PageAnimationUtil.getRelationAnimation(1, "slide-in-right"))
    }

    @Test
    fun withoutAnAnimationTheListenerHearsStartAndEndAtOnce() {
        val log = mutableListOf<String>()
        val view = PageFrameView(RuntimeEnvironment.getApplication())
        // With type none no Animation is created, and the listener hears start and then end, both
        // with null, before startPageAnimation returns.
        PageAnimationUtil.startPageAnimation(1, view, null, mapOf("animationType" to "none"),
            object : PageFrameView.PageAnimationListener {
                override fun onAnimationStart(animation: Animation?) { log.add("start $animation") }
                override fun onAnimationEnd(animation: Animation?) { log.add("end $animation") }
            })
        assertEquals(listOf("start null", "end null"), log)
        PageAnimationUtil.startPageAnimation(1, view, null, mapOf("animationType" to "pop-in", "animationDuration" to 120),
            object : PageFrameView.PageAnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {}
            })
        // An animationDuration of 120, given as an Int, becomes the started animation's duration
        // of 120 ms.
        assertEquals(120L, view.animation.duration)
    }
}
