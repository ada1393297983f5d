/*
 * Tests the border drawable's radius handling and the box-shadow parser. Radii are kept as eight
 * floats, an x and a y for each corner, clockwise from top-left. When adjacent radii exceed a
 * side, every corner is scaled by one common factor, and the inner radii subtract the neighbouring
 * border widths, clamped at zero. parseBoxShadow splits a comma list into outer and inset shadows
 * and works out how far the outer ones extend the host.
 */
package io.dcloud.uniapp.ui.view.border

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER
import io.dcloud.uniapp.ui.view.shadow.UniBoxShadowUtil
import io.dcloud.uniapp.util.UniUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BorderDrawableTest {
    @Test
    fun radiiGoClockwiseShrinkTogetherWhenTooBigAndLoseTheBorderInside() {
        val border = BorderDrawable()
        assertFalse(border.isRounded)
        // ALL sets every corner; TOP_RIGHT then overrides only indices 2 and 3.
        border.setBorderRadius(CORNER.ALL, 10f)
        border.setBorderRadius(CORNER.BORDER_TOP_RIGHT, 80f)
        assertTrue(border.isRounded)
        assertArrayEquals(floatArrayOf(10f, 10f, 80f, 80f, 10f, 10f, 10f, 10f), border.borderRadii, 0f)
        border.setBorderWidth(Edge.EDGE_ALL, 4f)
        // Top width 12, the other three 4: inner x radii lose the left or right width, inner y
        // radii the top or bottom width.
        border.setBorderWidth(Edge.EDGE_TOP, 12f)
        // 10 + 80 on a 60 wide box: every corner scales by 60 / 90.
        val inner = border.getBorderInnerRadius(RectF(0f, 0f, 60f, 200f))
        val s = 60f / 90f
        // Worked: the top-left y radius is 10 * 2/3 - 12 ≈ -5.3, clamped to 0; the top-right y
        // radius is 53.3 - 12 ≈ 41.3.
        assertArrayEquals(floatArrayOf(10 * s - 4, 0f, 80 * s - 4, 80 * s - 12, 10 * s - 4, 10 * s - 4, 10 * s - 4, 10 * s - 4), inner, 1e-4f)
        val path = Path()
        // The content path is the box inset by the border widths, 4 on the left, right and bottom
        // and 12 on top, giving (4, 12, 56, 196).
        border.loadContentPath(RectF(0f, 0f, 60f, 200f), path)
        val bounds = RectF()
        path.computeBounds(bounds, true)
        assertEquals(RectF(4f, 12f, 56f, 196f), bounds)
    }

    @Test
    fun boxShadowListsSplitInsetFromOuterAndGrowTheHostByTheOuterReach() {
        UniSDKEngine.init(RuntimeEnvironment.getApplication())
        val radii = FloatArray(8)
        val data = UniBoxShadowUtil.parseBoxShadow(100, 50, "10px -4px 6px 2px rgba(0, 0, 0, 0.5), inset 0 0 3px red", radii, 750f, 0.4f)!!
        // Lengths go through value2px, so expectations are written as multiples of one converted
        // px.
        val px = UniUtil.value2px(1)
        assertEquals(1, data.normalShadows.size)
        assertEquals(1, data.insetShadows.size)
        val shadow = data.normalShadows[0]
        // Alpha 0.5 becomes 128, as 0.5 * 255 = 127.5 rounds up.
        assertEquals(Color.argb(128, 0, 0, 0), shadow.color)
        assertEquals(-4 * px, shadow.offsetY, 1e-4f)
        // The expected reach, 2 * ceil(18 px), matches offsetX 10 plus blur 6 plus spread 2.
        // normalMaxWidth is the host width plus that reach.
        assertEquals(2 * Math.ceil((18 * px).toDouble()).toInt(), data.normalLeft)
        assertEquals(100 + data.normalLeft, data.normalMaxWidth)
        assertEquals(0xFFFF0000.toInt(), data.insetShadows[0].color)
        // A fresh zero radii array still matches the same css and size, while a height of 51 does
        // not.
        assertTrue(data.equalsUniBoxShadowData("10px -4px 6px 2px rgba(0, 0, 0, 0.5), inset 0 0 3px red", 100, 50, FloatArray(8)))
        assertFalse(data.equalsUniBoxShadowData(data.css, 100, 51, radii))
        // "none" and a list with an unparseable token both give null.
        assertNull(UniBoxShadowUtil.parseBoxShadow(100, 50, "none", radii, 750f, 0.4f))
        assertNull(UniBoxShadowUtil.parseBoxShadow(100, 50, "3px bogus", radii, 750f, 0.4f))
    }
}
