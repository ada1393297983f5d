/*
 * Opens pages of native components through AppRunner and checks the Android views they produce. It
 * covers colour spans of nested text, image sizing and drawn pixels per mode, and a swiper's start
 * position, dots and events. It also covers a password input and its input event, rich text from
 * an HTML string against the same content given as node objects, and which rich-text component a
 * link tap reports from. Event handlers in each render collect into lists that are checked after
 * settling, and some checks read pixels from bitmaps drawn from the views.
 */
package uni.UNI3584C99

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.InputType
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.text.HtmlCompat
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.runtime.CustomEvent
import io.dcloud.uniapp.runtime.ImageLoadEvent
import io.dcloud.uniapp.runtime.RichTextItemClickEvent
import io.dcloud.uniapp.runtime.SwiperAnimationFinishEvent
import io.dcloud.uniapp.runtime.SwiperChangeEvent
import io.dcloud.uniapp.ui.view.image.UniImageView
import io.dcloud.uniapp.ui.view.input.UniEditText
import io.dcloud.uniapp.ui.view.rich_text.UniRichTextView
import io.dcloud.uniapp.ui.view.rich_text.span.ItemClickSpan
import io.dcloud.uniapp.ui.view.swiper2.Swiper2View
import io.dcloud.uniapp.ui.view.swiper2.SwiperCircleIndicator
import io.dcloud.uniapp.ui.view.swiper2.SwiperScrollFrame
import io.dcloud.uniapp.ui.view.text.UniTextView
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Pages of the test's own with native views; 720 px wide, so 750rpx = 720 px and 1px (css) = 2 px. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class NativeViewsPageTest {
    /**
     * Draws the view into a new ARGB bitmap of the same size, so single pixels can be read back.
     */
    private fun pixels(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun nestedTextShowsEachPartWithItsStyle() {
        val page = AppRunner.open("pages/test/nested-text") {
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("text", null, utsArrayOf(
                    createElementVNode("text", utsMapOf("style" to "color: #ff0000;"), "a"),
                    createElementVNode("text", utsMapOf("style" to "color: #0000ff;"), "b")
                ))
            ))
        }
        val text = AppRunner.views(page.window.decorView).filterIsInstance<UniTextView>().single().text as Spanned
        assertEquals("ab", text.toString())
        // For each of the two characters, finds the colour span covering it with nonzero length.
        // Empty spans at the same point are skipped, and single fails if two real spans overlap.
        val colors = (0..1).map { i ->
            text.getSpans(i, i + 1, ForegroundColorSpan::class.java)
                .single { text.getSpanEnd(it) > text.getSpanStart(it) }.foregroundColor
        }
        assertEquals(listOf(Color.RED, Color.BLUE), colors)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageLoadsAndShowsPerMode() {
        val loads = mutableListOf<String>()
        val page = AppRunner.open("pages/test/image") {
            // a 40x20 red PNG in the app's static folder
            val png = File(UniAppManager.currentApp.appResource!!.app3wPath, "static/bar.png")
            png.parentFile!!.mkdirs()
            val bar = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            png.outputStream().use { bar.compress(Bitmap.CompressFormat.PNG, 100, it) }
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("image", utsMapOf("src" to "/static/bar.png", "mode" to "widthFix", "style" to "width: 200px;",
                    "onLoad" to { e: ImageLoadEvent -> loads.add("${e.detail.width}x${e.detail.height}") })),
                createElementVNode("image", utsMapOf("src" to "/static/bar.png", "mode" to "aspectFit", "style" to "width: 100px; height: 100px;"))
            ))
        }
        // the image decodes off the main thread, which can outlast one settle
        repeat(20) { if (loads.isEmpty()) AppRunner.settle(page.window.decorView) }
        AppRunner.settle(page.window.decorView)
        assertEquals(listOf("40x20"), loads)
        // Destructuring takes the first two image views in tree order: widthFix first, then
        // aspectFit.
        val (fix, fit) = AppRunner.views(page.window.decorView).filterIsInstance<UniImageView>()
        // widthFix at 200px (css) is 400 px wide, and the source's 40:20 ratio makes it 200 px
        // tall.
        assertEquals(listOf(400, 200), listOf(fix.width, fix.height))
        // The pixel at the centre of the widthFix image is red.
        assertEquals(Color.RED, pixels(fix).getPixel(200, 100))
        // 200x200 px box: the image fits as 200x100 in the middle
        val box = pixels(fit)
        // Sampled down the centre column, the 100 px tall image spans 50 to 150, so only the
        // sample at 100 is red.
        assertEquals(listOf(Color.TRANSPARENT, Color.RED, Color.TRANSPARENT), listOf(40, 100, 160).map { box.getPixel(100, it) })
    }

    @Test
    fun swiperCreatedWithDotsAndCurrent() {
        val events = mutableListOf<String>()
        val page = AppRunner.open("pages/test/swiper") {
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("swiper", utsMapOf("style" to "height: 300rpx;", "indicatorDots" to true, "current" to 1,
                    "onChange" to { e: SwiperChangeEvent -> events.add("change ${e.detail.current} ${e.detail.source}") },
                    "onAnimationfinish" to { e: SwiperAnimationFinishEvent -> events.add("animationfinish ${e.detail.current}") }), utsArrayOf(
                    createElementVNode("swiper-item", null, utsArrayOf(createElementVNode("text", null, "item 0"))),
                    createElementVNode("swiper-item", null, utsArrayOf(createElementVNode("text", null, "item 1"))),
                    createElementVNode("swiper-item", null, utsArrayOf(createElementVNode("text", null, "item 2")))
                ))
            ))
        }
        val root = page.window.decorView
        val swiper = AppRunner.views(root).filterIsInstance<Swiper2View>().single()
        // The scroll frame whose left edge is at screen x 0 is the slide currently in view.
        fun shown(): SwiperScrollFrame = AppRunner.views(swiper).filterIsInstance<SwiperScrollFrame>().single {
            val at = IntArray(2).also { a -> it.getLocationOnScreen(a) }
            at[0] == 0
        }
        // 300rpx at 720 px wide is 288 px, and the swiper spans the full width.
        assertEquals(listOf(720, 288), listOf(swiper.width, swiper.height))
        assertEquals("item 1", (shown().getChildAt(0) as UniTextView).text.toString())
        assertEquals(listOf(720, 288), listOf(shown().width, shown().height))
        val dots = AppRunner.views(swiper).filterIsInstance<SwiperCircleIndicator>().single()
        // The dots are visible, count three slides and sit on index 1, as current gave.
        assertEquals(listOf(View.VISIBLE, 3, 1), listOf(dots.visibility, dots.getCount(), dots.getRealCurrentItem()))
        // the current given at creation shows without a slide, so no event
        assertEquals(emptyList<String>(), events)

        val at = IntArray(2).also { swiper.getLocationOnScreen(it) }
        // Drags 500 px left from x 600, 144 px into the swiper, to move one slide forward.
        AppRunner.drag(page, 600f, at[1] + 144f, dx = -500f)
        // The drag reports a change to 2 with source touch, followed by the animation finish at 2.
        assertEquals(listOf("change 2 touch", "animationfinish 2"), events)
        assertEquals("item 2", (shown().getChildAt(0) as UniTextView).text.toString())
    }

    @Test
    fun passwordInputShowsItsPlaceholder() {
        val inputs = mutableListOf<Any?>()
        val page = AppRunner.open("pages/test/password") {
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("input", utsMapOf("password" to true, "placeholder" to "password",
                    "onInput" to { e: CustomEvent<UTSJSONObject> -> inputs.add(e.detail["value"]) })),
                createElementVNode("input", utsMapOf("placeholder" to "name"))
            ))
        }
        val (password, name) = AppRunner.views(page.window.decorView).filterIsInstance<UniEditText>()
        assertEquals(listOf("password", "name"), listOf(password.hint, name.hint).map { it.toString() })
        // Masks the input type down to its variation bits, so only the password variation is
        // compared.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType and InputType.TYPE_MASK_VARIATION)
        assertTrue(password.width > 0 && password.height > 0)
        assertEquals(emptyList<Any?>(), inputs)

        // Commits "pw" through the input connection an input method would use. After settling,
        // exactly one input event must carry that value.
        password.onCreateInputConnection(EditorInfo())!!.commitText("pw", 1)
        AppRunner.settle(page.window.decorView)
        assertEquals(listOf("pw"), inputs)
    }

    @Test
    fun richTextFromObjectsMatchesTheHtmlString() {
        // Builds one rich-text node object from key/value pairs.
        fun node(vararg pairs: Pair<String, Any?>) = UTSJSONObject(mapOf(*pairs))
        val page = AppRunner.open("pages/test/rich-text") {
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("rich-text", utsMapOf("nodes" to "<p>Hello <b>bold</b> <span style=\"color: #ff0000;\">red</span></p>")),
                createElementVNode("rich-text", utsMapOf("nodes" to utsArrayOf(node("name" to "p", "children" to utsArrayOf(
                    node("type" to "text", "text" to "Hello "),
                    node("name" to "b", "children" to utsArrayOf(node("type" to "text", "text" to "bold"))),
                    node("type" to "text", "text" to " "),
                    node("name" to "span", "attrs" to node("style" to "color: #ff0000;"), "children" to utsArrayOf(node("type" to "text", "text" to "red")))
                )))))
            ))
        }
        // Both rich-text views are turned back into HTML with the same flag, so their spans can be
        // compared as strings.
        val (html, objects) = AppRunner.views(page.window.decorView).filterIsInstance<UniRichTextView>()
            .map { HtmlCompat.toHtml(it.text as Spanned, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE) }
        // The exported HTML writes the colour as color:#FF0000. On failure, the HTML itself is the
        // message.
        assertTrue(html, html.contains("Hello <b>bold</b> <span style=\"color:#FF0000;\">red</span>"))
        assertEquals(html, objects)
    }

    @Test
    fun richTextLinkTapReportsFromItsOwnComponent() {
        val taps = mutableListOf<String>()
        val page = AppRunner.open("pages/test/rich-text-links") {
            // Builds two rich-text components, each with its own link and its own handler that
            // tags taps with its index.
            createElementVNode("view", null, utsArrayOf(*Array(2) { i ->
                createElementVNode("rich-text", utsMapOf("nodes" to "<a href=\"https://a/$i\">link $i</a>",
                    "onItemclick" to { e: RichTextItemClickEvent -> taps.add("$i ${e.detail.href}") }))
            }))
        }
        // The first view's click span is invoked directly with that view as the widget.
        // ItemClickSpan passes the tap to that view's onItemClick, so only component 0's handler
        // should fire.
        val first = AppRunner.views(page.window.decorView).filterIsInstance<UniRichTextView>().first()
        (first.text as Spanned).getSpans(0, first.text.length, ItemClickSpan::class.java).single().onClick(first)
        AppRunner.settle(page.window.decorView)
        // Only the first component reports, with the href of its own link.
        assertEquals(listOf("0 https://a/0"), taps)
    }
}
