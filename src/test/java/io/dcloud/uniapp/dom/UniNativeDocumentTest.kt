/*
 * Drives a UniPage's document under Robolectric. Elements are created and styled, startRender is
 * called, and the page node gets its size through onSizeChanged, with idle() draining the main
 * looper after each step. The tests cover when the first layout and onReady happen, how prop and
 * style updates are diffed and split between layout and view, tree operations, listener removal
 * during dispatch, and text layout with nested spans and truncation.
 */
package io.dcloud.uniapp.dom

import android.os.Looper
import android.text.Layout
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.AppConfig
import io.dcloud.uniapp.appframe.UniApp
import io.dcloud.uniapp.appframe.UniPage
import io.dcloud.uniapp.dom.flexbox.FlexCSSDirection
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.TextNode
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.ui.view.text.TextLayoutManager
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UniCallbackWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class UniNativeDocumentTest {
    private lateinit var page: UniPage
    private val doc get() = page.document
    private val pageNode get() = (doc.body as DomNode).pageNode

    @Before
    fun init() {
        val application = RuntimeEnvironment.getApplication()
        UniSDKEngine.init(application)
        // Single-thread mode keeps DOM work on the main looper, where idle() can run it, and every
        // test depends on that.
        UniSDKEngine.getQueueManager().setSingleThread(true)
        val config = object : AppConfig() {
            override val appid = "__UNI__DOM"
            override val name = "dom"
            override val versionName = "1.0"
            override val versionCode = "100"
            override val uniCompileVersion = "4.0"
        }
        page = UniPage(UniApp(application, config.appid, config, null), "pages/p", "p1", mapOf())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Layout waits for a size, so render starts rendering first, then delivers the page size,
     * idling after each step.
     */
    private fun render(width: Float, height: Float) {
        doc.startRender()
        idle()
        pageNode.onSizeChanged("p1", width, height)
        idle()
    }

    @Test
    fun firstRenderWaitsForTheSizeThenLaysOutFiresOnReadyAndFollowsResizes() {
        var ready = 0
        page.addPageEventListener("onReady") { ready++ }
        val box = doc.createElement("view") as DomNode
        box.updateStyle(mapOf("height" to 50, "marginTop" to 10))
        doc.appendChild(box)
        doc.startRender()
        idle()
        // Before any size arrives nothing is laid out, so the width is still NaN.
        assertTrue(box.layoutWidth.isNaN())
        pageNode.onSizeChanged("p1", 300f, 600f)
        idle()
        assertEquals(300f, box.layoutWidth, .01f)
        // Style numbers go through UniUtil.value2px, so the 10 margin and 50 height are compared
        // in converted pixels, while the width fills the 300 page.
        assertEquals(UniUtil.value2px(10), box.layoutY, .01f)
        assertEquals(UniUtil.value2px(50), box.layoutHeight, .01f)
        assertTrue(pageNode.isCreateFinish)
        assertEquals(1, ready)
        // A later resize lays out again at width 200, but onReady stays at one.
        pageNode.onSizeChanged("p1", 200f, 600f)
        idle()
        assertEquals(200f, box.layoutWidth, .01f)
        assertEquals(1, ready)
    }

    @Test
    fun propsBindingDiffsLetsLocksWinAndPassesOnlyWhatLayoutLeaves() {
        // Only changed or new keys come back: a is equal and dropped, b changed to 3, and c is new
        // even though its value is null.
        assertEquals(mapOf("b" to 3, "c" to null),
            UniDomPropsBinding.checkUpdateProps(mapOf("a" to 1, "b" to 2), mapOf("a" to 1, "b" to 3, "c" to null)))
        val node = doc.createElement("view") as DomNode
        node.lockStyle["flexDirection"] = "column"
        val out = mutableMapOf<String, Any?>()
        // The locked column beats the incoming row. Width goes to layout only, display is applied
        // and also passed on, and color, which layout ignores, is only passed on.
        UniDomPropsBinding.updateStyleProps(node,
            mapOf("width" to 10, "display" to "none", "flexDirection" to "row", "color" to "red"), node.lockStyle, out)
        assertEquals(FlexCSSDirection.COLUMN, node.flexDirection)
        assertEquals(FlexNodeStyle.Display.DISPLAY_NONE, node.display)
        assertEquals(mapOf("display" to "none", "color" to "red"), out)
    }

    @Test
    fun replaceChildSwapsInPlaceAndCloneKeepsAttributesAndStyleApart() {
        val a = doc.createElement("view")
        val b = doc.createElement("view")
        val c = doc.createElement("view")
        doc.appendChild(a)
        doc.appendChild(b)
        // replaceChild returns the old node and puts the new one at its index, so c takes a's
        // place ahead of b.
        assertSame(a, doc.replaceChild(c, a))
        assertEquals(listOf(c, b), doc.childNodes)
        assertFalse(a.isConnected)
        assertSame(c, doc.getElementById(c.id))
        b.setAttribute("title", "t")
        b.updateStyle(mapOf("color" to "red"))
        // The copy has both the title attribute and the color style, and the style does not leak
        // into attributes.
        val copy = b.cloneNode()
        assertEquals("t", copy.getAttribute("title"))
        assertEquals("red", copy.style.getPropertyValue("color"))
        assertFalse(copy.hasAttribute("color"))
        val inner = doc.createElement("text")
        b.appendChild(inner)
        // contains looks below direct children: inner sits under b.
        assertTrue(doc.body.contains(inner))
    }

    @Test
    fun aListenerThatRemovesItselfLetsTheNextOneRun() {
        val node = doc.createElement("view")
        val heard = mutableListOf<String>()
        lateinit var first: UniCallbackWrapper
        // The first listener removes itself during dispatch, and the second still runs in that
        // same dispatch.
        first = node.addEventListener("tap") { _: Event -> heard.add("first"); node.removeEventListener("tap", first) }
        node.addEventListener("tap") { _: Event -> heard.add("second") }
        node.dispatchEvent("tap", Event("tap"))
        assertEquals(listOf("first", "second"), heard)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textLaysOutItsNestedSpansTruncatesAndRelaysOutOnChange() {
        val short = doc.createElement("text") as TextNode
        short.setAttribute("value", "Hi")
        val inner = doc.createElement("text")
        inner.setAttribute("value", "!")
        short.appendChild(inner)
        val long = doc.createElement("text") as TextNode
        long.setAttribute("value", "word ".repeat(60))
        long.updateStyle(mapOf("lines" to 2, "textOverflow" to "ellipsis"))
        doc.appendChild(short)
        doc.appendChild(long)
        render(300f, 2000f)
        // The nested text's value is joined onto its parent's, so one Layout holds Hi!. It is as
        // wide as the 300 page, and its height sets the node's height.
        val s = short.data as Layout
        assertEquals("Hi!", s.text.toString())
        assertEquals(300, s.width)
        assertEquals(s.height.toFloat(), short.layoutHeight, 1f)
        val l = long.data as Layout
        assertEquals(2, l.lineCount)
        assertTrue(l.text.endsWith(TextLayoutManager.ELLIPSIS))
        assertEquals(l.height.toFloat(), long.layoutHeight, 1f)
        // After the nested value changes, notifyLayout and idle rebuild the parent's Layout.
        inner.setAttribute("value", "?")
        doc.notifyLayout()
        idle()
        assertEquals("Hi?", (short.data as Layout).text.toString())
    }
}
