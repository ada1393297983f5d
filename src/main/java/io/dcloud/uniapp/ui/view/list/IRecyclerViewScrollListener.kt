/*
 * Callbacks a UniRecyclerView sends for scroll offset changes, reaching the upper or lower end,
 * and scrolling stopping.
 */
package io.dcloud.uniapp.ui.view.list

interface IRecyclerViewScrollListener {
    fun onScrollChanged(recyclerView: UniRecyclerView, x: Int, y: Int, deltaX: Int, deltaY: Int)

    fun onScrollToUpper(view: UniRecyclerView, scrollX: Int, scrollY: Int, direction: String)

    fun onScrollToLower(view: UniRecyclerView, scrollX: Int, scrollY: Int, direction: String)

    fun onScrollStopped(view: UniRecyclerView, scrollX: Int, scrollY: Int)
}
