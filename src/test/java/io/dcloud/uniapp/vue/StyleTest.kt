/*
 * Checks the style helpers. normalizeCssStyles merges page styles over app styles, keeping
 * "!"-prefixed important keys. The transition, background and border transforms expand their
 * shorthands. It also checks that parseStringStyle reads a declaration into a camel-case key and
 * that isTrue treats 0.0 as false.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared.parseStringStyle
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class StyleTest {
    @Test
    fun importantAppStyleSurvivesPageStyle() {
        val app = utsMapOf("a" to utsMapOf("" to utsMapOf<String, Any>("!color" to "red", "width" to "1px")))
        val page = utsMapOf("a" to utsMapOf("" to utsMapOf<String, Any>("color" to "blue", "width" to "2px")))
        // Page styles win on plain keys, so width is 2px, but the app's "!color" stays and the
        // page's plain color is not added.
        val styles = normalizeCssStyles(utsArrayOf(page), utsArrayOf(app))
        assertEquals(utsMapOf<String, Any>("!color" to "red", "width" to "2px"), styles["a"]!![""])
    }

    @Test
    fun shorthandsExpandOrPassThrough() {
        val transition = transformTransition("transition", "opacity 0.3s")
        // "opacity 0.3s" fills the property and duration; the delay is left absent, so it reads as
        // null.
        assertEquals(utsArrayOf<Any?>("opacity", "0.3s", null), utsArrayOf(transition["transitionProperty"], transition["transitionDuration"], transition["transitionDelay"]))
        // A url background passes through unchanged under background, while a gradient is renamed
        // backgroundImage.
        assertEquals(utsMapOf<String, Any?>("background" to "url(a.png)"), TransformBackgroundFunction("background", "url(a.png)"))
        assertEquals(utsMapOf<String, Any?>("backgroundImage" to "linear-gradient(red,blue)"), TransformBackgroundFunction("background", "linear-gradient(red,blue)"))
        // A border given only a width is filled in with a solid style and a #000000 colour.
        assertEquals(utsMapOf<String, Any?>("borderWidth" to "1px", "borderStyle" to "solid", "borderColor" to "#000000"), TransformBorderFunction("border", "1px"))
        // The colon inside the url does not split the declaration, and background-image becomes
        // backgroundImage.
        assertEquals("url(http://a/b.png)", parseStringStyle("background-image: url(http://a/b.png)")["backgroundImage"])
        assertFalse(isTrue(0.0))
    }
}
