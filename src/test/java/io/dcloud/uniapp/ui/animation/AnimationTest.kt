/*
 * Tests how animation styles and CSS transitions are resolved for an element. Style.init takes a
 * transform-origin, a transform string and the box width and height, and turns keywords,
 * percentages and angle units into pixel pivots, translations and degrees. UniTransition.fromMap
 * builds a transition from a style map and decides which incoming style keys it animates and
 * removes. The engine is initialised before each test; the expected translateX is itself computed
 * with UniUtil.value2px.
 */
package io.dcloud.uniapp.ui.animation

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.AppConfig
import io.dcloud.uniapp.appframe.UniApp
import io.dcloud.uniapp.appframe.UniPage
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.ui.transition.UniTransition
import io.dcloud.uniapp.util.UniUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnimationTest {
    @Before
    fun init() {
        UniSDKEngine.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun transformAndOriginResolveAgainstTheBox() {
        val style = UniAnimationBean.Style()
        // Worked case on a 200x80 box: origin "top right" gives pivot (200, 0), 50% of the height
        // 80 gives translateY 40, and 0.5turn gives rotate 180 degrees.
        style.init("top right", "translate(10px, 50%) scale(2) rotate(0.5turn)", 200, 80)
        assertEquals(UniUtil.value2px(10), style.translateX, 1e-4f)
        assertEquals(40f, style.translateY, 1e-4f)
        assertEquals(2f, style.scaleY, 0f)
        assertEquals(180f, style.rotate, 1e-4f)
        assertEquals(200f, style.pivotX, 0f)
        assertEquals(0f, style.pivotY, 0f)
        val plain = UniAnimationBean.Style()
        // With a null origin the pivot falls back to the centre, 100 of 200; rotateX in degrees
        // passes through unchanged, and skew parses alongside it.
        plain.init(null, "rotateX(90deg) skew(3deg)", 200, 80)
        assertEquals(90f, plain.rotateX, 0f)
        assertEquals(100f, plain.pivotX, 0f)
    }

    @Test
    fun transitionTakesOnlyCoveredAnimatablePropertiesWhileItHasADuration() {
        // A minimal AppConfig, used only to build a UniApp and page whose document can create the
        // DOM node the transition needs.
        val config = object : AppConfig() {
            override val appid = "__UNI__T"
            override val name = "t"
            override val versionName = "1.0"
            override val versionCode = "100"
            override val uniCompileVersion = "4.0"
        }
        val page = UniPage(UniApp(RuntimeEnvironment.getApplication(), config.appid, config, null), "pages/p", "p1", mapOf())
        val node = page.document.createElement("view") as DomNode
        // A style map with no transition keys yields null.
        assertNull(UniTransition.fromMap(mapOf("opacity" to 1), node))
        // The property list uses CSS names while style keys are camelCase, so "background-color"
        // covers backgroundColor; width and transform are not listed.
        val t = UniTransition.fromMap(mapOf("transitionProperty" to "opacity, background-color", "transitionDuration" to "0.2s"), node)!!
        assertFalse(t.hasTransitionProperty(mapOf("width" to 10, "transform" to "scale(2)")))
        assertTrue(t.hasTransitionProperty(mapOf("backgroundColor" to "red")))
        val styles = mutableMapOf<String, Any?>("width" to 10, "opacity" to 0.5, "backgroundColor" to "red")
        // startTransition removes the keys it takes over from the map, leaving only width to be
        // applied directly.
        t.startTransition(styles)
        assertEquals(mapOf<String, Any?>("width" to 10), styles)
        // A zero duration disables the transition. "none" as the property list does the same even
        // with a duration of 300, and a bare number is accepted as a duration.
        t.updateTranstionParams(mapOf("transitionDuration" to "0ms"))
        assertFalse(t.hasTransitionProperty(mapOf("opacity" to 0)))
        t.updateTranstionParams(mapOf("transitionDuration" to 300, "transitionProperty" to "none"))
        assertFalse(t.hasTransitionProperty(mapOf("opacity" to 0)))
    }
}
