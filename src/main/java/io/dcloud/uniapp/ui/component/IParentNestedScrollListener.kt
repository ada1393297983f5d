/*
 * Callbacks a parent view receives during a nested scroll: whether to start, pre-scroll deltas
 * answered through a callback, and stop.
 */
package io.dcloud.uniapp.ui.component

import android.view.View

interface IParentNestedScrollListener {

    fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        callback: ((consumedDelta: Int, realConsumedDelta: Int) -> Unit)
    )

    fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean

    fun onStopNestedScroll(target: View)

}
