/*
 * Starts the app under Robolectric, either at its entry page or at a page chosen through the debug
 * redirect. It checks the laid-out margin panels below the navigation bar, the bar's back tap and
 * plugin stop listeners. The panels helper starts the app, finds the two 480 px panels, checks
 * they sit below the bar and returns each child's box relative to its panel. The two layout tests
 * compare those boxes with expected rects.
 */
package uni.UNI3584C99

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.dcloud.uniapp.appframe.activity.UniPageActivity
import io.dcloud.uniapp.appframe.ui.NavigationBarView
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** 720 px wide, so 750rpx = 720 px: a 500rpx panel is 480 px, a 100rpx box 96 px, 50rpx 48 px. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LaunchTest {
    private fun rect(view: View): Rect {
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** The boxes of each grey 500rpx panel, relative to the panel, below the navigation bar with the title. */
    private fun panels(page: String?, title: String): List<List<Rect>> {
        val all = AppRunner.views(AppRunner.start(page).window.decorView)
        val bar = all.single { it is NavigationBarView }
        assertTrue(all.any { it is TextView && it.text.toString() == title && rect(it).bottom <= rect(bar).bottom })
        // Panels are matched by size alone, since 500rpx is 480 px here, so exactly two 480x480
        // groups must be in the tree.
        val panels = all.filter { it is ViewGroup && it.width == 480 && it.height == 480 }
        assertEquals(2, panels.size)
        return panels.map { panel ->
            val p = rect(panel)
            assertTrue(p.top >= rect(bar).bottom)
            (0 until (panel as ViewGroup).childCount).map { rect(panel.getChildAt(it)).apply { offset(-p.left, -p.top) } }
        }
    }

    @Test
    fun entryPageLaysOutMarginsBelowTheNavigationBar() {
        for (boxes in panels(null, "margin")) {
            // Each box is 100rpx (96 px) tall. The middle one is inset 48 px (50rpx) on both sides
            // and starts at 144, which is 96 plus a 48 px margin. The third starts 48 px below its
            // bottom, at 288.
            assertEquals(listOf(Rect(0, 0, 480, 96), Rect(48, 144, 432, 240), Rect(0, 288, 480, 384)), boxes)
        }
    }

    @Test
    fun debugRedirectOpensTheMarginLeftPage() {
        for (boxes in panels("pages/CSS/margin/margin-left", "margin-left")) {
            // Only the middle box's left edge is inset 48 px and its right edge reaches 480, so
            // with no vertical margins the boxes stack in 96 px steps.
            assertEquals(listOf(Rect(0, 0, 480, 96), Rect(48, 96, 480, 192), Rect(0, 192, 480, 288)), boxes)
        }
    }

    @Test
    fun backOnTheRedirectedPageOpensTheEntryPageInItsPlace() {
        val redirected = AppRunner.start("pages/CSS/margin/margin-left")
        val bar = AppRunner.views(redirected.window.decorView).single { it is NavigationBarView }
        // The first clickable view inside the navigation bar is taken as its back button.
        AppRunner.tap(redirected, AppRunner.views(bar).first { it.isClickable })
        // The entry page is built from the intent the redirected page started, the way Android
        // would create it.
        val entry = Robolectric.buildActivity(UniPageActivity::class.java, shadowOf(redirected).nextStartedActivity).setup().get()
        AppRunner.settle(entry.window.decorView)
        // The redirected page finishes, so the entry page takes its place rather than stacking on
        // top of it.
        assertTrue(redirected.isFinishing)
        val title = AppRunner.views(entry.window.decorView).single { it is NavigationBarView }
        assertTrue(AppRunner.views(title).any { it is TextView && it.text.toString() == "margin" })
    }

    @Test
    fun pluginStopListenersRunWhenTheAppGoesToTheBackground() {
        AppRunner.start()
        var stopped = 0
        UTSAndroid.utsAndroid!!.onAppActivityStop { stopped++ }
        // Pausing and stopping the launcher moves the app to the background, and the registered
        // listener must run exactly once.
        AppRunner.launcher.pause().stop()
        assertEquals(1, stopped)
    }
}
