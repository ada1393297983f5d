package io.dcloud.uniapp.ui.view.list.sticky

import io.dcloud.uniapp.ui.view.list.UniRecyclerViewHolder

/**
 * Creates or resolves sticky header holders by adapter position.
 */
internal interface IStickyHeaderViewFactory {
    /**
     * Null means no header holder could be resolved for that position.
     */
    fun getHeaderForPosition(position: Int): UniRecyclerViewHolder?
}
