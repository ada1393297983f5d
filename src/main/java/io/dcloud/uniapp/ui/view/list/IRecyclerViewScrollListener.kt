package io.dcloud.uniapp.ui.view.list

/**
 * Scroll callbacks from UniRecyclerView, each giving the current x and y offsets.
 */
interface IRecyclerViewScrollListener {
    fun onScrollChanged(recyclerView: UniRecyclerView, x: Int, y: Int, deltaX: Int, deltaY: Int)

    fun onScrollToUpper(recyclerView: UniRecyclerView, x: Int, y: Int, direction: String)

    fun onScrollToLower(recyclerView: UniRecyclerView, x: Int, y: Int, direction: String)

    fun onScrollStopped(recyclerView: UniRecyclerView, x: Int, y: Int)
}
