/*
 * Finds the list's view holder for an adapter position so a sticky header can be taken from it,
 * returning null for negative positions or holders of another type.
 */
package io.dcloud.uniapp.ui.view.list.sticky

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.uniapp.ui.view.list.UniRecyclerView
import io.dcloud.uniapp.ui.view.list.UniRecyclerViewHolder

/**
 * Resolves sticky header view holders for a list.
 */
internal class StickyViewFactory(private val recyclerView: UniRecyclerView) :
    IStickyHeaderViewFactory {
    /**
     * Prefers a holder already laid out for the position and falls back to
     * getViewHolderForPosition only when none is found.
     */
    override fun getHeaderForPosition(position: Int): UniRecyclerViewHolder? {
        if (position < 0) {
            return null
        }
        var viewHolder: RecyclerView.ViewHolder? =
            recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder == null) {
            viewHolder = recyclerView.getViewHolderForPosition(position)
        }
        if (viewHolder is UniRecyclerViewHolder) {
            return viewHolder
        }
        return null
    }
}
