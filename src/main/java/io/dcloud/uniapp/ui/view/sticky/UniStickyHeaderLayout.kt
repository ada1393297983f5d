/*
 * A frame layout that draws its children in ascending zIndex order rather than insertion order.
 * Every add or remove re-sorts a cached list, and the drawing-order callback maps each drawing
 * slot back to a child index.
 */
package io.dcloud.uniapp.ui.view.sticky

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children

class UniStickyHeaderLayout(context: Context) : FrameLayout(context) {
    private var sortedChildren: List<View> = listOf()

    init {
        // Without this, the framework ignores getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is ViewGroup && !child.clipChildren) {
            clipChildren = false
        }
        super.addView(child, index, params)
        sortChild()
    }

    override fun removeAllViews() {
        super.removeAllViews()
        sortChild()
    }

    override fun removeView(view: View) {
        super.removeView(view)
        sortChild()
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
        sortChild()
    }

    private fun sortChild() {
        // Non-header children count as 0. The stable sort keeps insertion order among ties, so a
        // header of section 2 (zIndex -2) draws beneath one of section 0.
        sortedChildren = children.toMutableList().sortedBy {
            if (it is UniStickyHeaderView) {
                it.zIndex
            } else {
                0
            }
        }
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        return indexOfChild(sortedChildren[drawingPosition])
    }
}
