/*
 * Checks that CustomLinearLayoutManager counts items that were never laid out in its scroll range
 * and offset. It reads their sizes from an adapter that implements ItemLayoutParams, and the
 * adapter gives the same height and top margin there as in onBindViewHolder. The view is 300 by
 * 400, with padding 10 above and 20 below.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomLinearLayoutManagerTest {
    /**
     * Heights repeat 50, 60, 70, so ten rounds of 180 sum to 1800, and 30 top margins of 4 bring
     * the content to 1920.
     */
    private val heights = IntArray(30) { 50 + (it % 3) * 10 }
    private val margin = 4

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemLayoutParams {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[position]).apply { topMargin = margin }
        }
        override fun getItemCount() = heights.size
        override fun getItemLayoutParams(position: Int, lp: RecyclerView.LayoutParams) {
            lp.height = heights[position]
            lp.topMargin = margin
        }
    }

    @Test
    fun scrollOffsetAndRangeCountItemsNotLaidOut() {
        val context: Context = RuntimeEnvironment.getApplication()
        val lm = CustomLinearLayoutManager(context)
        val rv = RecyclerView(context).apply {
            layoutManager = lm
            adapter = Adapter()
            setPadding(0, 10, 0, 20)
        }
        rv.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 300, 400)
        val total = heights.sum() + heights.size * margin
        // 1920 plus 30 of padding gives 1950, far more than the few rows that fit in 400.
        assertEquals(total + 30, rv.computeVerticalScrollRange())
        assertEquals(400, rv.computeVerticalScrollExtent())
        assertEquals(0, rv.computeVerticalScrollOffset())
        // Items 0 to 2 come before position 3: 50 + 60 + 70 + 3 × 4 = 192.
        assertEquals(heights.take(3).sum() + 3 * margin, lm.getOffsetOfPosition(3))

        rv.scrollBy(0, 700)
        assertEquals(700, rv.computeVerticalScrollOffset())
        rv.scrollBy(0, -250)
        assertEquals(450, rv.computeVerticalScrollOffset())

        lm.orientation = RecyclerView.HORIZONTAL
        assertEquals(0, lm.getOffsetOfPosition(3))
    }
}
