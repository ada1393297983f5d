/*
 * Exposes a list view's full scrollable width and height.
 */
package io.dcloud.uniapp.ui.view.list

interface IListView {
    fun getScrollWidth(): Int

    fun getScrollHeight(): Int
}
