/*
 * Keeps a custom drawing order for a ViewGroup's children: setDrawingOrder stores a non-zero order
 * per child, sortChild sorts children by that order (0 when unset), and getChildDrawingOrder maps
 * a drawing position back to a child index. The sorted list is rebuilt after every layout change
 * and every order update.
 */
package io.dcloud.uniapp.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

class ViewGroupDrawingOrderManager(private val container: ViewGroup, private val impl: IViewGroupDrawingOrder) {
    private lateinit var mSortedChildren: List<View>
    private val mDrawingOrderMap: MutableMap<View, Int> by lazy {
        LinkedHashMap()
    }

    init {
        container.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            sortChild()
        }
    }

    fun setDrawingOrder(view: View?, index: Int) {
        view?.also {
            if (index == 0) mDrawingOrderMap.remove(it) else mDrawingOrderMap[it] = index
            impl.enableChildrenDrawingOrder(mDrawingOrderMap.size)
            sortChild()
            container.invalidate()
        }
    }

    fun getChildDrawingOrder(drawingPosition: Int): Int {
        return container.indexOfChild(mSortedChildren[drawingPosition])
    }

    private fun sortChild() {
        // sortedWith is stable, so equal orders keep child-index order; e.g. orders A:0, B:2, C:-1
        // draw C, A, B.
        mSortedChildren = container.children.toMutableList().sortedWith { v1, v2 ->
            compareValues(
                mDrawingOrderMap[v1] ?: 0,
                mDrawingOrderMap[v2] ?: 0
            )
        }
    }
}
