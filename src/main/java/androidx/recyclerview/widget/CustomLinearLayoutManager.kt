/*
 * Reports scrollbar offset, range and extent from the adapter's declared item sizes rather than
 * from the attached children. itemSize asks the adapter for one item's size along the scroll axis,
 * and getOffsetOfPosition sums those sizes. The scroll offset and range are built from that sum,
 * the first child's position and the padding. Only the axis that matches the orientation is
 * overridden; the other axis keeps LinearLayoutManager's values.
 */
package androidx.recyclerview.widget

import android.content.Context

/**
 * Scroll offset and range are summed from the items' own sizes (ItemLayoutParams of the adapter),
 * so they are exact even for items that are not laid out.
 */
open class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * One LayoutParams is reused for every query, so there is no allocation per item; itemSize
     * clears it first because the adapter may set only some of its fields.
     */
    private val itemLp = RecyclerView.LayoutParams(0, 0)

    private fun itemSize(position: Int): Int {
        // If the adapter does not implement ItemLayoutParams, or no RecyclerView is attached,
        // every item counts as size 0.
        val params = mRecyclerView?.adapter as? ItemLayoutParams ?: return 0
        itemLp.width = 0
        itemLp.height = 0
        itemLp.setMargins(0, 0, 0, 0)
        params.getItemLayoutParams(position, itemLp)
        return if (orientation == VERTICAL) itemLp.height + itemLp.topMargin + itemLp.bottomMargin
        else itemLp.width + itemLp.leftMargin + itemLp.rightMargin
    }

    fun getOffsetOfPosition(position: Int): Int {
        var offset = 0
        // Clamped to itemCount. With items of height 100 and margins of 10 on each side, each item
        // is 120, so position 3 gives 360.
        for (i in 0 until minOf(position, itemCount)) offset += itemSize(i)
        return offset
    }

    private fun scrollOffset(): Int {
        val first = getChildAt(0) ?: return 0
        val lp = first.layoutParams as RecyclerView.LayoutParams
        // Distance of the first child's outer margin edge from the padded start; it turns negative
        // once the child is scrolled partly out.
        val start = if (orientation == VERTICAL) getDecoratedTop(first) - lp.topMargin - paddingTop
        else getDecoratedLeft(first) - lp.leftMargin - paddingLeft
        // Example: first child at position 3 with decorated top -40, top margin 10 and no padding.
        // Start is -50, so the offset is 360 + 50 = 410.
        return getOffsetOfPosition(getPosition(first)) - start
    }

    private fun scrollRange(): Int = getOffsetOfPosition(itemCount) +
            if (orientation == VERTICAL) paddingTop + paddingBottom else paddingLeft + paddingRight

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int =
        if (orientation == VERTICAL) scrollOffset() else super.computeVerticalScrollOffset(state)

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int =
        if (orientation == HORIZONTAL) scrollOffset() else super.computeHorizontalScrollOffset(state)

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int =
        if (orientation == VERTICAL) scrollRange() else super.computeVerticalScrollRange(state)

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int =
        if (orientation == HORIZONTAL) scrollRange() else super.computeHorizontalScrollRange(state)

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int =
        if (orientation == VERTICAL) height else super.computeVerticalScrollExtent(state)

    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int =
        if (orientation == HORIZONTAL) width else super.computeHorizontalScrollExtent(state)
}
