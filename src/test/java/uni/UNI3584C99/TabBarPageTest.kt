/*
 * Tests a tab bar configured the way an app's main sets it up: __uniConfig.tabBar is assigned
 * before AppRunner.start, with three items and a mid button. The third item routes to TapPage,
 * which is registered by definePageRoute and whose onTabItemTap hook writes to the shared taps
 * list. Tab bar API calls run on the DOM queue through onDom, which settles afterwards. text()
 * then finds the single visible TextView with the given text inside the TabLayout. restore()
 * clears the global config and the list after each test, since both outlive a test.
 */
package uni.UNI3584C99

import android.app.Activity
import android.view.View
import android.widget.TextView
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.extapi.hideTabBar
import io.dcloud.uniapp.extapi.setTabBarItem
import io.dcloud.uniapp.extapi.setTabBarStyle
import io.dcloud.uniapp.extapi.showTabBar
import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.PageRoute
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.definePageRoute
import io.dcloud.uniapp.framework.extapi.HideTabBarOptions
import io.dcloud.uniapp.framework.extapi.SetTabBarItemIconFontOptions
import io.dcloud.uniapp.framework.extapi.SetTabBarItemOptions
import io.dcloud.uniapp.framework.extapi.SetTabBarStyleOptions
import io.dcloud.uniapp.framework.extapi.ShowTabBarOptions
import io.dcloud.uniapp.runtime.TabItemTapEvent
import io.dcloud.uniapp.ui.view.tab.TabLayout
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.injectHookWithArg
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tab bar as an app's main sets it: __uniConfig.tabBar before the start, with the two margin pages
 * (the entry first) and a page of the test's own that hears onTabItemTap; 2 px to a css px.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TabBarPageTest {
    /**
     * The hook is registered when the page is constructed and records "index pagePath text" for
     * each tap.
     */
    class TapPage(ins: ComponentInternalInstance) : BasePage(ins) {
        init {
            injectHookWithArg("onTabItemTap", fun(e: TabItemTapEvent) { taps.add("${e.index} ${e.pagePath} ${e.text}") }, ins)
        }

        /**
         * The page renders one empty view; it exists only to receive the hook.
         */
        override fun `$render`(): VNode = createElementVNode("view")
    }

    companion object {
        /**
         * Kept in the companion so the page instance and the test share one list; restore()
         * empties it.
         */
        val taps = ArrayList<String>()
    }

    private fun start(): Activity {
        // The route is defined before the start, so the third tab item has a page to open.
        definePageRoute(PageRoute(path = "pages/test/tab-tap", style = utsMapOf(),
            component = CreateVueComponent(TapPage::class.java, { VueComponentOptions() }, { ins -> TapPage(ins) })))
        __uniConfig.tabBar = utsMapOf("color" to "#7A7E83", "selectedColor" to "#007AFF", "backgroundColor" to "#F8F8F8",
            "list" to utsArrayOf(
                utsMapOf("pagePath" to "pages/CSS/margin/margin", "text" to "first"),
                utsMapOf("pagePath" to "pages/CSS/margin/margin-left", "text" to "left",
                    "iconfont" to utsMapOf("text" to "\ue600", "selectedText" to "\ue601", "fontSize" to "20px", "color" to "#FF0000", "selectedColor" to "#00FF00")),
                utsMapOf("pagePath" to "pages/test/tab-tap", "text" to "mine")
            ),
            "midButton" to utsMapOf("text" to "mid", "iconfont" to utsMapOf("text" to "\ue602", "color" to "#0000FF")))
        // Starting after the config is set builds the bar from it.
        return AppRunner.start()
    }

    @After
    fun restore() {
        // __uniConfig and taps are process-wide, so they are reset after every test to keep one
        // test's bar and taps out of the next.
        __uniConfig.tabBar = null
        taps.clear()
    }

    private fun text(a: Activity, text: String): TextView {
        val bar = AppRunner.views(a.window.decorView).single { it is TabLayout }
        // Only VISIBLE views count, so a hidden view with the same text is skipped; more than one
        // visible match fails.
        return AppRunner.views(bar).single { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == text } as TextView
    }

    private fun onDom(a: Activity, run: () -> Unit) {
        // Settling after the queued block lets the bar redraw before the caller asserts.
        UniSDKEngine.getQueueManager().runOnDomQueue(run)
        AppRunner.settle(a.window.decorView)
    }

    @Test
    fun partialStyleAndItemUpdatesKeepWhatTheyLeaveOut() {
        val a = start()
        onDom(a) {
            setTabBarStyle(SetTabBarStyleOptions(color = "#00AA00", selectedColor = "#0000FF", backgroundColor = "#222222"))
            // The second style call sets only the background, so the colours from the first call
            // must stay.
            setTabBarStyle(SetTabBarStyleOptions(backgroundColor = "#FFFFFF"))
            setTabBarItem(SetTabBarItemOptions(index = 2, text = "yours"))
            // The second item call sets only visible, so the text "yours" must stay.
            setTabBarItem(SetTabBarItemOptions(index = 2, visible = true))
        }
        // The entry page's item is selected and shows the new selectedColor, while the unselected
        // "yours" shows the new color.
        assertEquals(0xFF0000FF.toInt(), text(a, "first").currentTextColor)
        assertEquals(0xFF00AA00.toInt(), text(a, "yours").currentTextColor)
    }

    @Test
    fun iconfontGlyphsOfItemsAndMidButton() {
        val a = start()
        val glyph = text(a, "\ue600")
        assertEquals(0xFFFF0000.toInt(), glyph.currentTextColor)
        // fontSize 20px becomes 40 px at 2 px per css px.
        assertEquals(40f, glyph.textSize)
        assertEquals(0xFF0000FF.toInt(), text(a, "\ue602").currentTextColor)
        // Asserts that the mid button's label is shown exactly once.
        text(a, "mid")
        // This replaces both glyphs of item 1 and sets only selectedColor. Tapping the new
        // unselected glyph selects the item, which then shows its new selected glyph in that
        // colour.
        onDom(a) { setTabBarItem(SetTabBarItemOptions(index = 1, iconfont = SetTabBarItemIconFontOptions("\ue610", "\ue611", selectedColor = "#123456"))) }
        AppRunner.tap(a, text(a, "\ue610"))
        assertEquals(0xFF123456.toInt(), text(a, "\ue611").currentTextColor)
    }

    @Test
    fun barShownRightAfterHidingStaysShown() {
        val a = start()
        onDom(a) {
            // Hide is followed at once, within the same queued block, by show.
            hideTabBar(HideTabBarOptions())
            showTabBar(ShowTabBarOptions())
        }
        assertTrue(text(a, "first").isShown)
    }

    @Test
    fun tappingAnItemRunsItsPagesOnTabItemTap() {
        val a = start()
        AppRunner.tap(a, text(a, "mine"))
        // The tap reaches TapPage's hook with the item's index 2, its page path and its text.
        assertEquals(listOf("2 pages/test/tab-tap mine"), taps)
    }
}
