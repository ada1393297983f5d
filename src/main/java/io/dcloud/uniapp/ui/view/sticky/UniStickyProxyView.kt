/*
 * A frame layout that hosts pinned headers moved out of their scroll views and reports its own top
 * relative to its parent's padding.
 */
package io.dcloud.uniapp.ui.view.sticky

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class UniStickyProxyView(context: Context) : FrameLayout(context) {

    fun addContentView(contentView: View?, layoutParams: ViewGroup.LayoutParams) {
        if (contentView == null) {
            return
        }
        if (contentView is IStickyHeader) {
            contentView.apply {
                parentContainer = this@UniStickyProxyView
                // An attached header keeps its place in the scroll view but still learns this
                // container.
                if (contentView.isAttachSticky) {
                    return
                }
            }
        }
        contentView.parent?.run {
            (this as ViewGroup).removeView(contentView)
        }
        // Clears offsets from its old position so the view sits at this container's origin.
        contentView.translationY = 0f
        contentView.translationX = 0f
        contentView.top = 0
        contentView.left = 0
        if (contentView is ViewGroup && !contentView.clipChildren) {
            clipChildren = false
        }
        addView(contentView, layoutParams)
    }

    fun hasStickView() = childCount > 0

    private val parentPaddingTop: Int
        get() {
    val nativeParent = parent
    val parentMP = if(nativeParent is ViewGroup) {
        nativeParent
    } else null
    return parentMP?.run {
        paddingTop
    } ?: 0
}

    fun getTopForParent(): Float {
        return if (parent != null) {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // For example, a y of 120 with parent padding 20 gives 100; when detached, the
                // result is minus the height, fully above.
                y - parentPaddingTop
            } else {
                y
            }
        } else {
            -height.toFloat()
        }
    }
}
