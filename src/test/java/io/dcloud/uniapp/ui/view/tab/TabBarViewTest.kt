/*
 * Tests the tab bar view built from a JSON options object: sizes scale by the density passed in,
 * taps are routed to single or double callbacks, and switching, badges, red dots and item updates
 * change each item's child views. Items are reached by position: the content view's first child
 * holds them; in each item, child 0 is a LinearLayout with the label at index 1, and children 1
 * and 2 are the badge and red dot.
 */
package io.dcloud.uniapp.ui.view.tab

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.interfaces.ICallBack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TabBarViewTest {
    /**
     * Records "<kind><pType>", pType being the tapped index.
     */
    private fun callback(taps: MutableList<String>, kind: String) = object : ICallBack {
        override fun onCallBack(pType: Int, pArgs: Any?): Any? {
            taps.add("$kind$pType")
            return null
        }
    }

    @Test
    fun tapsSelectionBadgesAndItems() {
        val options = JSONObject(mapOf(
            "height" to "40px", "color" to "#111111", "selectedColor" to "#ff0000",
            "list" to listOf(mapOf("text" to "A"), mapOf("text" to "B"), mapOf("text" to "C", "visible" to false))
        ))
        // Density 2 turns the 40px height into 80.
        val bar = TabBarView(RuntimeEnvironment.getApplication(), "app", options, 2f)
        assertEquals(80, bar.getTabHeight())
        val items = bar.getContentView().getChildAt(0) as ViewGroup
        fun item(i: Int) = items.getChildAt(i) as ViewGroup
        fun text(i: Int) = (item(i).getChildAt(0) as LinearLayout).getChildAt(1) as TextView

        val taps = ArrayList<String>()
        bar.setSingleCallbackListener(callback(taps, "single"))
        bar.setDoubleCallbackListener(callback(taps, "double"))
        // A repeated tap on the same item reaches the double listener; the first tap, and a tap on
        // another item, reach the single listener.
        item(1).performClick()
        item(1).performClick()
        item(0).performClick()
        assertEquals(listOf("single1", "double1", "single0"), taps)

        // switchTab colours the selected label with selectedColor and the others with color; the
        // item with visible false is GONE.
        bar.switchTab(1)
        assertEquals(Color.RED, text(1).currentTextColor)
        assertEquals(0xFF111111.toInt(), text(0).currentTextColor)
        assertEquals(View.GONE, item(2).visibility)

        // The badge text shows in child 1. Showing a red dot on the same item hides the badge.
        bar.setTabBarBadge(mapOf("index" to 0, "text" to "9"))
        assertEquals("9", (item(0).getChildAt(1) as TextView).text.toString())
        assertEquals(View.VISIBLE, item(0).getChildAt(1).visibility)
        bar.showTabBarRedDot(mapOf("index" to 0))
        assertEquals(View.VISIBLE, item(0).getChildAt(2).visibility)
        assertEquals(View.GONE, item(0).getChildAt(1).visibility)
        // An index past the list is ignored; the call does not throw.
        bar.setTabBarBadge(mapOf("index" to 7, "text" to "x"))

        // setTabBarItem replaces the label text; the label keeps the selected colour.
        bar.setTabBarItem(JSONObject(mapOf("index" to 1, "text" to "Bee")))
        assertEquals("Bee", text(1).text.toString())
        assertEquals(Color.RED, text(1).currentTextColor)
    }
}
