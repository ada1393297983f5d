/*
 * Checks ResourceUtils colour parsing and gradient shaders under Robolectric with native graphics.
 * parsesCssColours covers hex, rgb and rgba, named colours and what comes back for bad input. The
 * gradient test paints each shader over a bitmap through draw and compares sampled pixels with
 * assertNear, which allows for rounding in the blend.
 */
package io.dcloud.uniapp.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourceUtilsTest {
    @Test
    fun parsesCssColours() {
        assertEquals(0xFFFF0000.toInt(), ResourceUtils.getColor("#f00"))
        // Short hex puts alpha first and doubles each digit: "#8f00" becomes 0x88FF0000.
        assertEquals(0x88FF0000.toInt(), ResourceUtils.getColor("#8f00"))
        assertEquals(0xFF12AB34.toInt(), ResourceUtils.getColor(" #12ab34 "))
        assertEquals(Color.BLACK, ResourceUtils.getColor("#FF000000"))
        // Eight digits are read as AARRGGBB; an alpha of 0x7F keeps the value below Int.MAX_VALUE,
        // so it needs no toInt.
        assertEquals(0x7F333333, ResourceUtils.getColor("#7F333333"))
        // Alpha 0.3 times 255 is 76.5, which comes out as 77.
        assertEquals(Color.argb(77, 0, 0, 0), ResourceUtils.getColor("rgba(0, 0, 0, 0.3)"))
        // The function name is matched without regard to case, and 300 is clamped to 255.
        assertEquals(Color.rgb(255, 128, 0), ResourceUtils.getColor("RGB(300,128,0)"))
        assertEquals(0xFF663399.toInt(), ResourceUtils.getColor("RebeccaPurple"))
        assertEquals(Color.TRANSPARENT, ResourceUtils.getColor("transparent", Color.RED))
        // When no fallback is passed, an unparseable five-digit hex gives Int.MIN_VALUE.
        assertEquals(Int.MIN_VALUE, ResourceUtils.getColor("#12345"))
        assertEquals(Color.RED, ResourceUtils.getColor("#ggg", Color.RED))
        assertEquals(Color.RED, ResourceUtils.getColor("rgb(1,2)", Color.RED))
        assertEquals(Color.RED, ResourceUtils.getColor("rgba(1,2,3)", Color.RED))
        assertEquals(Color.RED, ResourceUtils.getColor("rgb(1,2,x)", Color.RED))
        assertEquals(Color.RED, ResourceUtils.getColor("nocolor", Color.RED))
        assertEquals(Color.RED, ResourceUtils.getColor(null, Color.RED))
    }

    /**
     * The shader is sized to exactly w by h and fills the whole bitmap, so each pixel shows the
     * gradient at that point.
     */
    private fun draw(image: String, w: Int = 100, h: Int = 100): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { shader = ResourceUtils.getShader(image, w.toFloat(), h.toFloat()) }
        Canvas(bitmap).drawRect(0f, 0f, w.toFloat(), h.toFloat(), paint)
        return bitmap
    }

    /**
     * Compares each 8-bit channel (shifts 0, 8, 16 and 24) and fails if any differs by 8 or more,
     * with the actual colour in hex as the message.
     */
    private fun assertNear(expected: Int, actual: Int) {
        for (shift in 0..24 step 8) {
            assertTrue("${Integer.toHexString(actual)}", abs((expected shr shift and 255) - (actual shr shift and 255)) < 8)
        }
    }

    @Test
    fun gradientFollowsDirectionAndStops() {
        val right = draw("linear-gradient(to right, #ff0000, rgba(0, 0, 255, 1))")
        assertNear(Color.RED, right.getPixel(0, 50))
        assertNear(Color.BLUE, right.getPixel(99, 50))
        val top = draw("linear-gradient(to top, red, blue)")
        assertNear(Color.RED, top.getPixel(50, 99))
        assertNear(Color.BLUE, top.getPixel(50, 0))
        val corner = draw("linear-gradient(to top left, red, blue)")
        assertNear(Color.RED, corner.getPixel(99, 99))
        assertNear(Color.BLUE, corner.getPixel(0, 0))
        // In a diagonal gradient the two other corners lie on the same line across it, so they
        // must share a colour.
        assertNear(corner.getPixel(99, 0), corner.getPixel(0, 99))
        val angle = draw("linear-gradient(90deg, red, blue)")
        // 90deg matches "to right": a pixel at x=25 has the same colour whatever its y.
        assertNear(right.getPixel(25, 10), angle.getPixel(25, 80))
        // With no direction the gradient runs top to bottom, so the top row is red.
        assertNear(Color.RED, draw("linear-gradient(red, blue)").getPixel(50, 0))
        // Red holds up to the 80% stop, so x=70 is still fully red.
        assertNear(Color.RED, draw("linear-gradient(to right, red 0%, red 80%, blue 100%)").getPixel(70, 0))
        // getShader gives null for a url, for a single colour stop and for an angle it cannot
        // read.
        assertNull(ResourceUtils.getShader("url(a.png)", 10f, 10f))
        assertNull(ResourceUtils.getShader("linear-gradient(to right, red)", 10f, 10f))
        assertNull(ResourceUtils.getShader("linear-gradient(xdeg, red, blue)", 10f, 10f))
    }
}
