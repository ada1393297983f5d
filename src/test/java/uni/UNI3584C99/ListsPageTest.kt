/*
 * Checks that keyed children built the way a compiled v-for is built follow changes to a reactive
 * array. It covers list-view rows, plain and circular swiper slides, a swiper that is emptied and
 * refilled, and id lookups after nodes move. Each test opens a page of its own through AppRunner
 * and changes the array inside change. That helper queues the change on the dom thread and then
 * waits until the view tree stops changing. Results are read from the views by their screen
 * position.
 */
package uni.UNI3584C99

import android.view.View
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.framework.extapi.getElementById
import io.dcloud.uniapp.framework.getCurrentPage
import io.dcloud.uniapp.runtime.SwiperChangeEvent
import io.dcloud.uniapp.ui.view.swiper2.Swiper2View
import io.dcloud.uniapp.ui.view.swiper2.SwiperCircleIndicator
import io.dcloud.uniapp.ui.view.text.UniTextView
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.createVNode
import io.dcloud.uniapp.vue.fragment
import io.dcloud.uniapp.vue.ref
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Children made as the compiler makes a keyed v-for, the array changed on the dom thread. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ListsPageTest {
    /**
     * Returns the view's top-left corner on screen as an (x, y) pair.
     */
    private fun at(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }

    /**
     * renderList maps each array item to a vnode through the given builder, ignoring the index
     * arguments, and the results are wrapped in one fragment vnode.
     */
    private fun vFor(items: UTSArray<String>, item: (String) -> VNode) =
        createVNode(fragment, null, RenderHelpers.renderList(items) { s: String, _, _ -> item(s) }, 128)

    private fun change(root: View, apply: () -> Unit) {
        // Ref changes must run on the dom queue. Settling afterwards lets the render and layout
        // finish before any assert reads the views.
        UniSDKEngine.getQueueManager().runOnDomQueue { apply() }
        AppRunner.settle(root)
    }

    @Test
    fun listViewRowsFollowTheArray() {
        val rows = ref(utsArrayOf("r0", "r1", "r2", "r3"))
        val page = AppRunner.open("pages/test/list-for") { _ ->
            createElementVNode("list-view", utsMapOf("style" to "flex: 1;"), utsArrayOf(vFor(rows.value) { r ->
                createElementVNode("list-item", utsMapOf("key" to r, "style" to "height: 40px;"), utsArrayOf(createElementVNode("text", null, r)))
            }))
        }
        val root = page.window.decorView
        // The sequence removes a row, reverses the rest, inserts in the middle, inserts at the
        // front, rotates by two, replaces every key and finally appends one.
        for (next in listOf(utsArrayOf("r0", "r2", "r3"), utsArrayOf("r3", "r2", "r0"), utsArrayOf("r3", "r2", "NEW", "r0"),
                utsArrayOf("P", "r3", "r2", "NEW", "r0"), utsArrayOf("r2", "NEW", "r0", "P", "r3"), utsArrayOf("a", "b"), utsArrayOf("a", "b", "c"))) {
            change(root) { rows.value = next }
            // Only shown rows count, sorted by their top on screen, so the check is of visible
            // order rather than child order.
            val shown = AppRunner.views(root).filterIsInstance<UniTextView>().filter { it.isShown }.sortedBy { at(it)[1] }
            assertEquals(next.toList(), shown.map { it.text.toString() })
        }
    }

    private fun swiperPage(path: String, slides: Ref<UTSArray<String>>, changes: MutableList<Number>, vararg attrs: Pair<String, Any>) =
        AppRunner.open(path) { _ ->
            createElementVNode("swiper", utsMapOf("style" to "height: 300rpx;", *attrs,
                "onChange" to { e: SwiperChangeEvent -> changes.add(e.detail.current) }), utsArrayOf(vFor(slides.value) { s ->
                createElementVNode("swiper-item", utsMapOf("key" to s), utsArrayOf(createElementVNode("text", null, s)))
            }))
        }

    /**
     * Keeps text views whose left edge lies within the 720 px screen, so slides parked to either
     * side are left out.
     */
    private fun shown(swiper: View) =
        AppRunner.views(swiper).filterIsInstance<UniTextView>().filter { at(it)[0] in 0 until 720 }.map { it.text.toString() }

    @Test
    fun swiperShowsItemsThatComeAfterIt() {
        val slides = ref(utsArrayOf<String>())
        val changes = mutableListOf<Number>()
        // The swiper starts empty, so its slides all arrive in a later change.
        val page = swiperPage("pages/test/swiper-for", slides, changes, "indicatorDots" to true)
        val root = page.window.decorView
        change(root) { slides.value = utsArrayOf("s1", "s2", "s3") }
        val swiper = AppRunner.views(root).filterIsInstance<Swiper2View>().single()
        assertEquals(listOf("s1"), shown(swiper))
        // Each drag moves 500 px left from x 600 to advance one slide. The y is 144 px into the
        // 288 px (300rpx) tall swiper.
        repeat(2) { AppRunner.drag(page, 600f, at(swiper)[1] + 144f, dx = -500f) }
        assertEquals(listOf("s3"), shown(swiper))
        // Two slides forward give change events for 1 then 2, and the dots then count three and
        // sit on index 2.
        assertEquals(listOf(1, 2), changes.map { it.toInt() })
        val dots = AppRunner.views(swiper).filterIsInstance<SwiperCircleIndicator>().single()
        assertEquals(listOf(3, 2), listOf(dots.getCount(), dots.getRealCurrentItem()))
    }

    @Test
    fun circularSwiperShowsSlidesThatComeAfterIt() {
        val slides = ref(utsArrayOf<String>())
        val changes = mutableListOf<Number>()
        val page = swiperPage("pages/test/swiper-circular", slides, changes, "circular" to true)
        val root = page.window.decorView
        change(root) { slides.value = utsArrayOf("c1", "c2", "c3") }
        val swiper = AppRunner.views(root).filterIsInstance<Swiper2View>().single()
        assertEquals(listOf("c1"), shown(swiper))
        // A rightward drag from c1 in circular mode wraps back to c3. Two leftward drags then wrap
        // forward to c1 and on to c2, so the change indices are 2, 0, 1.
        val seen = listOf(500f, -500f, -500f).map { AppRunner.drag(page, if (it > 0) 100f else 600f, at(swiper)[1] + 144f, dx = it); shown(swiper) }
        assertEquals(listOf(listOf("c3"), listOf("c1"), listOf("c2")), seen)
        assertEquals(listOf(2, 0, 1), changes.map { it.toInt() })
        change(root) { slides.value = utsArrayOf("c1", "c2") }
        // With two slides, leftward drags still cycle from c2 back round to c1.
        val two = listOf(-500f, -500f).map { AppRunner.drag(page, 600f, at(swiper)[1] + 144f, dx = it); shown(swiper) }
        assertEquals(listOf(listOf("c2"), listOf("c1")), two)
        change(root) { slides.value = utsArrayOf("c1") }
        // With a single slide left, a drag still leaves c1 in view.
        AppRunner.drag(page, 600f, at(swiper)[1] + 144f, dx = -500f)
        assertEquals(listOf("c1"), shown(swiper))
    }

    @Test
    fun swiperEmptiedAndFilledAgain() {
        val slides = ref(utsArrayOf("s1", "s2", "s3"))
        val page = swiperPage("pages/test/swiper-emptied", slides, mutableListOf())
        val root = page.window.decorView
        val swiper = AppRunner.views(root).filterIsInstance<Swiper2View>().single()
        // Emptying the array leaves no slide text on screen, and refilling it shows the first new
        // slide.
        change(root) { slides.value = utsArrayOf() }
        assertEquals(emptyList<String>(), shown(swiper))
        change(root) { slides.value = utsArrayOf("u1", "u2", "u3") }
        assertEquals(listOf("u1"), shown(swiper))
    }

    @Test
    fun movedNodesAreFoundById() {
        val items = ref(utsArrayOf("a", "b", "c"))
        val page = AppRunner.open("pages/test/moved") { _ ->
            createElementVNode("view", null, utsArrayOf(vFor(items.value) { s -> createElementVNode("text", utsMapOf("key" to s, "id" to "it-$s"), s) }))
        }
        val root = page.window.decorView
        // Reorders all three keys, which moves the nodes without creating new ones.
        change(root) { items.value = utsArrayOf("c", "a", "b") }
        // Keeps a, drops b and c, and adds x and d, so lookups must find both kept and new nodes.
        change(root) { items.value = utsArrayOf("a", "x", "d") }
        var found: List<Any?> = emptyList()
        // Lookups run on the dom queue. The count of text elements in the page document is
        // appended, and 3 shows the dropped nodes have left it.
        change(root) {
            found = listOf("it-a", "it-x", "it-d").map { getElementById(it)?.getAttribute("id") } +
                getCurrentPage()!!.`$appPage`!!.document.getElementsByTagName("text").size
        }
        assertEquals(listOf("it-a", "it-x", "it-d", 3), found)
    }
}
