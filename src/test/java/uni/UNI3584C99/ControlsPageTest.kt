package uni.UNI3584C99

import android.view.View
import android.widget.TextView
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.activity.UniPageActivity
import io.dcloud.uniapp.appframe.ui.NavigationBarView
import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.PickerViewChangeEvent
import io.dcloud.uniapp.framework.extapi.NodeInfo
import io.dcloud.uniapp.framework.extapi.createSelectorQuery
import io.dcloud.uniapp.ui.view.scroller.UniScrollerView
import io.dcloud.uniapp.ui.view.text.UniTextView
import io.dcloud.uniapp.vue.createCommentVNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.ref
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Built-in controls used by tag on pages of the test's own, re-rendered, reordered and tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ControlsPageTest {
    private fun texts(root: View) = AppRunner.views(root).filterIsInstance<UniTextView>()

    @Test
    fun controlPageReRendersWithoutRemounts() {
        val taps = ref(0)
        val shown = ref(true)
        val ends = mutableListOf<Any?>()
        var hooked = false
        val page = AppRunner.open("pages/test/controls") { p ->
            // the page hides one progress when mounted, before its native views are rendered
            if (!hooked) {
                hooked = true
                onMounted({ shown.value = false }, p.`$`)
            }
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("text", null, "taps " + taps.value),
                createElementVNode("view", utsMapOf("style" to "height: 50px;", "onClick" to { _: Any? -> taps.value = taps.value + 1 })),
                if (shown.value) createElementVNode("progress", utsMapOf("percent" to 50)) else createCommentVNode("v-if"),
                createElementVNode("progress", utsMapOf("percent" to 30, "active" to true, "duration" to 1, "onActiveend" to { e: Any? -> ends.add(e) }))
            ))
        }
        assertEquals(1, ends.size)
        AppRunner.tap(page, AppRunner.views(page.window.decorView).single { it.height == 100 })
        assertEquals("taps 1", texts(page.window.decorView).single().text.toString())
        // the same progress is patched: its animation does not start again
        assertEquals(1, ends.size)
    }

    @Test
    fun keyedChildrenFollowANewOrder() {
        val list = ref(utsArrayOf("a", "b", "c"))
        val page = AppRunner.open("pages/test/keyed") { _ ->
            createElementVNode("view", null, list.value.map { s: String -> createElementVNode("text", utsMapOf("key" to s), s) })
        }
        for (next in listOf(utsArrayOf("a", "b", "c", "d"), utsArrayOf("b", "c", "d"), utsArrayOf("d", "c", "b"))) {
            UniSDKEngine.getQueueManager().runOnDomQueue { list.value = next }
            AppRunner.settle(page.window.decorView)
        }
        val shown = texts(page.window.decorView)
        assertEquals(listOf("d", "c", "b"), shown.map { it.text.toString() })
        assertEquals(shown.map { it.top }.sorted(), shown.map { it.top })
    }

    @Test
    fun tapOnNavigatorTextOpensItsUrl() {
        val page = AppRunner.open("pages/test/navigator") { _ ->
            createElementVNode("navigator", utsMapOf("url" to "/pages/CSS/margin/margin-left"), utsArrayOf(
                createElementVNode("text", null, "go")
            ))
        }
        AppRunner.tap(page, texts(page.window.decorView).single { it.text.toString() == "go" })
        val started = shadowOf(page).nextStartedActivity
        assertNotNull("the tap opened no page", started)
        val next = Robolectric.buildActivity(UniPageActivity::class.java, started).setup().get()
        AppRunner.settle(next.window.decorView)
        val bar = AppRunner.views(next.window.decorView).single { it is NavigationBarView }
        assertTrue(AppRunner.views(bar).any { it is TextView && it.text.toString() == "margin-left" })
    }

    @Test
    fun selectorQueryGivesEachRequestItsOwnResult() {
        lateinit var vm: BasePage
        val page = AppRunner.open("pages/test/query") { p ->
            vm = p
            createElementVNode("view", utsMapOf("id" to "box", "style" to "height: 100px;"))
        }
        val results = mutableListOf<Any?>()
        UniSDKEngine.getQueueManager().runOnDomQueue {
            createSelectorQuery().`in`(vm).select("#none").boundingClientRect().select("#box").boundingClientRect().exec { results.addAll(it) }
        }
        AppRunner.settle(page.window.decorView)
        assertEquals(listOf(null, "box"), results.map { (it as NodeInfo?)?.id })
    }

    @Test
    fun pickerViewShowsItsValueAndAColumnDraggedFiresChange() {
        val changes = mutableListOf<String>()
        fun column(name: String) = createElementVNode("picker-view-column", null, utsArrayOf(*(0 until 6).map {
            createElementVNode("text", utsMapOf("style" to "height: 50px;"), name + it)
        }.toTypedArray()))
        val page = AppRunner.open("pages/test/picker") { _ ->
            createElementVNode("picker-view", utsMapOf("style" to "height: 250px;", "indicatorStyle" to "height: 50px;", "value" to utsArrayOf(1, 2),
                "onChange" to { e: PickerViewChangeEvent -> changes.add(e.value.toString()) }), utsArrayOf(column("a"), column("b")))
        }
        val root = page.window.decorView
        val scrollers = AppRunner.views(root).filterIsInstance<UniScrollerView>()
        assertEquals(listOf(100, 200), scrollers.map { it.scrollY })
        // a drag of one row (50px is 100 screen px) on the first column, through the masks over it
        val at = IntArray(2).also { scrollers[0].getLocationOnScreen(it) }
        AppRunner.drag(page, at[0] + scrollers[0].width / 2f, at[1] + 150f, dy = -100f)
        assertEquals(listOf(200, 200), scrollers.map { it.scrollY })
        assertEquals(listOf("[2, 2]"), changes)
    }
}
