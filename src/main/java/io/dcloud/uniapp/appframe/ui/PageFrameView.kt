/*
 * Hosts one page's view tree and holds its PageNode only weakly, so the view never keeps the node
 * alive. Render control calls (pause, restart, stop, max count) run only while the node and its
 * pageId are still present, and pass that pageId to the node's domManager. Creation completion is
 * reported through one replaceable listener. Once destroy clears the reference, each node-based
 * call does nothing and getPageNode returns null.
 */
package io.dcloud.uniapp.appframe.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import io.dcloud.uniapp.dom.node.PageNode
import java.lang.ref.WeakReference

/**
 * 页面容器
 */
@SuppressLint("ViewConstructor")
class PageFrameView(context: Context) : ConstraintLayout(context) {
    /**
     * 当前视图是否是FrameView
     */
    var isFrameChild = false

    /**
     * 当前视图是否是FrameView的一员
     */
    var isChildOfFrameView = false

    /**
     * Null until setPageNode runs. It also reads as empty after the node is collected or after
     * destroy clears it.
     */
    private var pageNode: WeakReference<PageNode>? = null

    fun setPageNode(node: PageNode) {
        this.pageNode = WeakReference(node)
    }

    fun getPageNode(): PageNode? {
        return pageNode?.get()
    }

    /**
     * Clearing the reference first makes later render calls no-ops, even if this view is still
     * attached somewhere.
     */
    fun destroy() {
        pageNode?.clear()
        
        // 从父容器中移除
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * False when no node was set, when the node is gone, or when it has not finished creating.
     */
    fun isCreateNodeFinish(): Boolean {
        return pageNode?.get()?.isCreateFinish == true
    }

    interface PageAnimationListener {
        fun onAnimationStart(animation: Animation?)
        fun onAnimationEnd(animation: Animation?)
    }

    fun interface OnCreateNodeFinishListener {
        fun onFinish()
    }

    var mFinishListener: OnCreateNodeFinishListener? = null

    /**
     * Only one listener is held, so a later call replaces the earlier listener.
     */
    fun setOnCreateNodeFinishListener(listener: OnCreateNodeFinishListener) {
        mFinishListener = listener
    }

    /**
     * Does nothing when no listener is set.
     */
    fun onCreateNodeFinish() {
        mFinishListener?.onFinish()
    }

    /**
     * Sets isPause on the node before the domManager pauses rendering for that pageId.
     */
    fun pauseRender() {
        pageNode?.get()?.pageId?.let {
            pageNode?.get()?.isPause = true
            pageNode?.get()?.domManager?.pauseRender(it)
        }
    }

    fun restartRender() {
        pageNode?.get()?.pageId?.let {
            pageNode?.get()?.isPause = false
            pageNode?.get()?.domManager?.restartRender(it)
        }
    }

    /**
     * Unlike pause and restart, this leaves isPause unchanged.
     */
    fun stopRender() {
        pageNode?.get()?.pageId?.let {
            pageNode?.get()?.domManager?.stopRender(it)
        }
    }

    fun updateRenderMaxCount(maxCount: Int) {
        pageNode?.get()?.pageId?.let {
            pageNode?.get()?.domManager?.updateRenderMaxCount(it, maxCount)
        }
    }

    fun onShowFinish() {
        pageNode?.get()?.proxy?.onShowFinish()
    }
}
