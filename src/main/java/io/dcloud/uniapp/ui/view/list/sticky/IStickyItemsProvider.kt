package io.dcloud.uniapp.ui.view.list.sticky

import io.dcloud.uniapp.ui.view.sticky.IStickyHeader

/**
 * Defines how sticky items are identified and resolved for managers.
 */
internal interface IStickyItemsProvider {
    fun isStickyPosition(position: Int): Boolean
    /**
     * May return null even for a sticky position; callers then skip it.
     */
    fun getStickyItemView(position: Int): IStickyHeader?
}
