/*
 * Navigation-button item decoration: every item, the first included, gets a gap of value2px(5)
 * pixels on its left for side "left" and on its right for any other value.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.uniapp.util.UniUtil

/**
 * Spaces the buttons of one side ("left" or "right") from the edge they grow from.
 */
class ButtonsItemDecoration(private val side: String) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = UniUtil.value2px(5).toInt()
        if (side == "left") outRect.left = space else outRect.right = space
    }
}
