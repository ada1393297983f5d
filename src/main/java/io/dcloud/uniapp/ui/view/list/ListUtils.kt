/*
 * Tells whether a RecyclerView's layout manager is a LinearLayoutManager or a subclass of one.
 */
package io.dcloud.uniapp.ui.view.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object ListUtils {
    fun isLinearLayout(recyclerView: RecyclerView): Boolean = recyclerView.layoutManager is LinearLayoutManager
}
