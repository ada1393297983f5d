/*
 * Wraps RecyclerView for the list-view. initRecyclerView must run first, because it installs the
 * linear layout manager and the RecyclerListAdapter that every scroll, rebind and holder lookup
 * goes through. Touches reach the GestureDispatcher before RecyclerView, and mEnableScroll gates
 * RecyclerView's own dragging. Render batches are bracketed by onBatchStart and onBatchComplete,
 * and setListData then rebinds everything, so per-item rebinds are skipped inside a batch. Scroll
 * requests move only along the orientation axis and wait for any pending layout.
 */
package io.dcloud.uniapp.ui.view.list

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.CustomLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.uniapp.dom.node.list.ListItemNode
import io.dcloud.uniapp.ui.component.BasicContainerComponent
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.util.UniUtil

/**
 * The list-view: a RecyclerView whose items are the list-item children of the component given to
 * initRecyclerView. Offsets given to scrollTo* are in css px, those reported are in device px.
 */
class UniRecyclerView @JvmOverloads constructor(context: Context, val recyclerId: String, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), GestureObservable, IListView {
    private var mGestureDispatcher: GestureDispatcher? = null
    private var listAdapter: RecyclerListAdapter<UniRecyclerView>? = null
    private var mEnableScroll = true
    private var mCustomNestedScroll = false
    private var isBatching = false

    val isEnableScroll: Boolean get() = mEnableScroll
    val customNestedScroll: Boolean get() = mCustomNestedScroll
    /**
     * Falls back to VERTICAL before initRecyclerView, while no LinearLayoutManager is set;
     * firstChildPosition and lashChildPosition likewise give NO_POSITION then.
     */
    val orientation: Int get() = (layoutManager as? LinearLayoutManager)?.orientation ?: VERTICAL
    val contentOffsetX: Int get() = computeHorizontalScrollOffset()
    val contentOffsetY: Int get() = computeVerticalScrollOffset()
    val firstChildPosition: Int get() = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: NO_POSITION
    val lashChildPosition: Int get() = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: NO_POSITION

    fun initRecyclerView(component: BasicContainerComponent<out ViewGroup>, orientation: Int) {
        layoutManager = UniLinearLayoutManager(context).also { it.orientation = orientation }
        // Items keep their views when recycled (see ListItemDiffUtils), so no change animations.
        itemAnimator = null
        listAdapter = RecyclerListAdapter(this, component)
        adapter = listAdapter
    }

    fun setOrientation(orientation: Int) {
        (layoutManager as? LinearLayoutManager)?.orientation = orientation
    }

    fun setEnableScroll(enable: Boolean) {
        mEnableScroll = enable
    }

    fun setCustomNestedScroll(isNested: Boolean) {
        mCustomNestedScroll = isNested
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        mGestureDispatcher = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? = mGestureDispatcher

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // An event the gesture dispatcher consumes never reaches RecyclerView, and false is
        // returned up the tree.
        if (mGestureDispatcher != null && mGestureDispatcher!!.dispatchPointerEvent(ev)) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With scrolling off, the list never steals a gesture from its children.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = mEnableScroll && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // When scrolling is off, && skips RecyclerView's own handling, while the non-short-circuit
        // or still lets the dispatcher see every event.
        val res = mEnableScroll && super.onTouchEvent(e)
        return res or (mGestureDispatcher != null && mGestureDispatcher!!.onTouchEvent(this, e))
    }

    override fun getScrollWidth(): Int = computeHorizontalScrollRange()

    override fun getScrollHeight(): Int = computeVerticalScrollRange()

    fun scrollToContentOffset(x: Number, y: Number, animated: Boolean, duration: Int) {
        // value2px turns the css offsets into device px before scrollToPx, and only the offset on
        // the scroll axis is used.
        scrollToPx(UniUtil.value2px(x).toInt(), UniUtil.value2px(y).toInt(), animated, duration)
    }

    /**
     * Scrolls so that the item at the index of the scroll axis starts at the top (or left).
     */
    fun scrollToIndex(x: Int, y: Int, animated: Boolean, duration: Int) {
        val lm = layoutManager as? CustomLinearLayoutManager ?: return
        // The index on the other axis is ignored, and that axis keeps its current offset, so
        // nothing moves across it.
        val offset = lm.getOffsetOfPosition(if (orientation == VERTICAL) y else x)
        if (orientation == VERTICAL) scrollToPx(contentOffsetX, offset, animated, duration)
        else scrollToPx(offset, contentOffsetY, animated, duration)
    }

    private fun scrollToPx(x: Int, y: Int, animated: Boolean, duration: Int) {
        // Offsets are known only once the items are laid out.
        if (isLayoutRequested) {
            // Posting repeats the check on a later frame until no layout is pending, and then
            // scrolls once.
            post { scrollToPx(x, y, animated, duration) }
            return
        }
        // Scrolls by the difference to the target. For example, a vertical list at offset 300
        // asked for y 1000 gives dy 700 and dx 0.
        val dx = if (orientation == HORIZONTAL) x - contentOffsetX else 0
        val dy = if (orientation == VERTICAL) y - contentOffsetY else 0
        // smoothScrollBy runs over the given duration, while scrollBy jumps at once.
        if (animated) smoothScrollBy(dx, dy, null, duration) else scrollBy(dx, dy)
    }

    fun scrollToTop() {
        // This scroll is always animated, unlike the other scroll calls, which take an animated
        // flag.
        smoothScrollToPosition(0)
    }

    fun onBatchStart() {
        isBatching = true
    }

    fun onBatchComplete() {
        isBatching = false
    }

    /**
     * Rebinds the items after a render batch changed the list's children.
     */
    fun setListData() {
        listAdapter?.notifyDataSetChanged()
    }

    fun updateItemType(oldType: Int, newType: Int, node: ListItemNode) {
        val adapter = listAdapter ?: return
        // Within a batch, setListData rebinds everything at its end.
        if (oldType == newType || isBatching) return
        // The search is linear and compares by identity. Only the first position showing the node
        // is rebound, so a node absent from the adapter changes nothing.
        for (i in 0 until adapter.itemCount) {
            if (adapter.getChildNodeByAdapterPosition(i) === node) {
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * A holder for the item, laid out or newly made and bound.
     */
    fun getViewHolderForPosition(position: Int): ViewHolder? {
        // A holder already laid out at that position is returned as it is.
        findViewHolderForAdapterPosition(position)?.let { return it }
        val adapter = listAdapter ?: return null
        if (position < 0 || position >= adapter.itemCount) return null
        // Otherwise a new holder of the position's view type is made and bound through the
        // adapter; positions out of range already returned null above.
        return adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }

    /**
     * Fills its parent in both directions.
     */
    fun generateStickyLayoutParams(): ViewGroup.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
