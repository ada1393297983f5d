package uni.UNI3584C99

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.ui.RenderContainer
import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.extapi.PageScrollToOptions
import io.dcloud.uniapp.framework.extapi.getElementById
import io.dcloud.uniapp.framework.extapi.pageScrollTo
import io.dcloud.uniapp.framework.extapi.stopPullDownRefresh
import io.dcloud.uniapp.framework.onPageScroll
import io.dcloud.uniapp.framework.onPullDownRefresh
import io.dcloud.uniapp.ui.view.sticky.UniStickyView
import io.dcloud.uniapp.ui.view.text.UniTextView
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.ref
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** 720x1440 at xhdpi: 1px of the page is 2 px on screen; the navigation bar ends at 136. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ScrollingPageTest {
    private fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    private fun rows(n: Int, height: String) = utsArrayOf(*Array(n) { createElementVNode("view", utsMapOf("style" to "height: $height;")) })

    /** Runs the render once with hooks registered on the page, as a page's setup would. */
    private fun once(setup: (BasePage) -> Unit, render: () -> VNode): (BasePage) -> VNode {
        var done = false
        return { page -> if (!done) { done = true; setup(page) }; render() }
    }

    @Test
    fun scrollViewScrollsAndPageScrollFiresOnce() {
        val scrolls = mutableListOf<Any?>()
        val pageTops = mutableListOf<Number>()
        val count = ref(12)
        val page = AppRunner.open("pages/test/scroll-view", render = once({ onPageScroll({ e -> pageTops.add(e.scrollTop) }, it.`$`) }) {
            createElementVNode("scroll-view", utsMapOf("style" to "flex: 1;", "onScroll" to { e: Any? -> scrolls.add(e) }), rows(count.value, "200px"))
        })
        val scroller = AppRunner.views(page.window.decorView).single { it is ScrollView } as ViewGroup
        assertEquals(4800, scroller.getChildAt(0).height)
        UniSDKEngine.getQueueManager().runOnDomQueue { pageScrollTo(PageScrollToOptions(scrollTop = 300, duration = 0)) }
        AppRunner.settle(page.window.decorView)
        assertEquals(600, scroller.scrollY)
        assertEquals(listOf(300.0), pageTops.map { it.toDouble() })
        AppRunner.drag(page, 360f, 1200f, dy = -400f)
        assertTrue(scroller.scrollY > 600)
        assertTrue(scrolls.isNotEmpty())
        UniSDKEngine.getQueueManager().runOnDomQueue { count.value = 11 }
        AppRunner.settle(page.window.decorView)
        assertEquals(11, (scroller.getChildAt(0) as ViewGroup).childCount)
    }

    @Test
    fun listViewRowsAreTheirOwnAfterAScroll() {
        val page = AppRunner.open("pages/test/list-view") {
            createElementVNode("list-view", utsMapOf("style" to "flex: 1;"), utsArrayOf(*Array(100) {
                createElementVNode("list-item", utsMapOf("style" to "height: 80px;"), utsArrayOf(createElementVNode("text", null, "row $it")))
            }))
        }
        repeat(3) { AppRunner.drag(page, 360f, 1200f, dy = -800f) }
        val shown = AppRunner.views(page.window.decorView).filterIsInstance<UniTextView>().filter { top(it) in 136 until 1440 }
            .sortedBy { top(it) }.map { it.text.toString() }
        val first = shown.first().removePrefix("row ").toInt()
        assertEquals((first until first + shown.size).map { "row $it" }, shown)
        assertTrue(first > 20)
    }

    @Test
    fun pullDownRefreshesThePage() {
        var refreshed = 0
        val page = AppRunner.open("pages/test/refresh", utsMapOf("enablePullDownRefresh" to true), once({ onPullDownRefresh({ refreshed++ }, it.`$`) }) {
            createElementVNode("view", utsMapOf("style" to "flex: 1;"), utsArrayOf(createElementVNode("text", null, "pull")))
        })
        val content = AppRunner.views(page.window.decorView).single { it is RenderContainer }
        AppRunner.drag(page, 360f, 300f, dy = 600f)
        assertEquals(1, refreshed)
        assertTrue(top(content) > 136)
        UniSDKEngine.getQueueManager().runOnDomQueue { stopPullDownRefresh() }
        AppRunner.settle(page.window.decorView)
        assertEquals(136, top(content))
    }

    @Test
    fun stickyViewSticksAtTheTopOfTheScrollView() {
        val page = AppRunner.open("pages/test/sticky-view") {
            createElementVNode("scroll-view", utsMapOf("style" to "flex: 1;"), utsArrayOf(
                createElementVNode("view", utsMapOf("style" to "height: 200px;")),
                createElementVNode("sticky-view", utsMapOf("id" to "sticky"), utsArrayOf(createElementVNode("text", utsMapOf("style" to "height: 40px;"), "sticky"))),
                *rows(10, "200px").toTypedArray()
            ))
        }
        val content = (AppRunner.views(page.window.decorView).single { it is ScrollView } as ViewGroup).getChildAt(0)
        fun copies() = AppRunner.views(page.window.decorView).filter { it is UniStickyView && it.isShown && it.parent !== content }
        assertTrue(copies().isEmpty())
        AppRunner.drag(page, 360f, 1200f, dy = -800f)
        val copy = copies().single()
        assertEquals(136, top(copy))
        assertEquals(80, copy.height)
        AppRunner.drag(page, 360f, 300f, dy = 800f)
        assertTrue(copies().isEmpty())
        AppRunner.drag(page, 360f, 1200f, dy = -800f)
        UniSDKEngine.getQueueManager().runOnDomQueue { getElementById("sticky")!!.remove() }
        AppRunner.settle(page.window.decorView)
        assertTrue(AppRunner.views(page.window.decorView).none { it is UniStickyView })
    }
}
