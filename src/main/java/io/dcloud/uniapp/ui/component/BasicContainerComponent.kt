/*
 * Keeps an ordered list of child components alongside the Android views inside the host ViewGroup.
 * A child is registered with addChildComponent first, and its view is attached later by
 * createChildViewAt, which uses the child's list position as the view index. removeChildComponent
 * undoes both sides, and destroy cascades to every child before the base class runs.
 * Touch-intercept requests climb through parent containers, and layout params are reused and carry
 * x/y when they are UniView.LayoutParams.
 */
package io.dcloud.uniapp.ui.component

import android.view.View
import android.view.ViewGroup
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.UniView

/**
 * 容器组件基础类
 * @param T 该组件最外层容器
 */
abstract class BasicContainerComponent<T : ViewGroup>
(
    proxy: PageProxy,
    componentData: IComponentData
) : BasicComponent<T>(proxy, componentData), IContainerComponent {

    /**
     * Logical child order; its indices are reused as view indices when host views are attached in
     * createChildViewAt.
     */
    private val mChildren: MutableList<IComponent> = mutableListOf()

    override fun addChildComponent(child: IComponent, realIndex: Int) {
        var index = realIndex
        if (child is BasicComponent<*>) {
            child.mParent = this
        }
        // An index at or past the end, e.g. 5 with 3 children, becomes -1 so the child is
        // appended.
        if (index >= mChildren.size) {
            index = -1
        }
        if (index == -1) {
            mChildren.add(child)
        } else {
            mChildren.add(index, child)
        }
    }

    override fun createChildViewAt(child: IComponent?) {
        if (child == null) {
            return
        }
        // Position in mChildren, or -1 if the child was never added, which addSubView treats as
        // append.
        val index = mChildren.indexOf(child)
        if (child is BasicComponent<*>) {
            child.mParent = this
        }
        // The child's host view is created lazily here on first attach.
        if (!child.hasHostView()) {
            child.createComponentHostView()
        }
        // Children with hostToParent false still get a host view, but it is not inserted into this
        // container's view.
        if (child.componentData.hostToParent) {
            child.getHostView()?.let {
                addSubView(it, index)
            }
        }
    }

    override fun removeChildComponent(child: IComponent) {
        // A child that is not in the list is ignored, so a second removal does nothing.
        if (mChildren.contains(child)) {
            mChildren.remove(child)
            if (child is BasicComponent<*>) {
                child.mParent = null
                child.mHostView?.let {
                    removeSubView(it)
                }
            }
        }
    }

    override fun getChildLayoutParams(
        child: IComponent,
        childView: View,
        x: Int,
        y: Int,
        layoutWidth: Int,
        layoutHeight: Int
    ): ViewGroup.LayoutParams {
        var layoutParams = childView.layoutParams
        // New params take the position directly; existing params only get their width and height
        // overwritten.
        if (layoutParams == null) {
            layoutParams = UniView.LayoutParams(layoutWidth, layoutHeight, x, y)
        } else {
            layoutParams.height = layoutHeight
            layoutParams.width = layoutWidth
        }
        // Only UniView.LayoutParams can hold x/y, so other param types keep just the new size.
        if (layoutParams is UniView.LayoutParams) {
            layoutParams.x = x
            layoutParams.y = y
        }
      return  layoutParams
    }

    fun childCount(): Int {
        return mChildren.size
    }

    override fun getChildAt(index: Int): IComponent? {
        // An index at or past the end gives null.
        if (index >= mChildren.size) return null
        return mChildren[index]
    }

    override fun addSubView(child: View, index: Int) {
        var index = index
        // An Android view can have only one parent, so it is detached from its current parent
        // first.
        if (child.parent != null) {
            (child.parent as ViewGroup).removeView(child)
        }
        // Without a host view the call does nothing and the child view stays detached.
        if (mHostView != null) {
            // Same clamping as addChildComponent, here against the host's view count.
            if (index >= (mHostView as ViewGroup).childCount) {
                index = -1
            }
            if (index == -1) {
                (mHostView as ViewGroup).addView(child)
            } else {
                (mHostView as ViewGroup).addView(child, index)
            }
        }
    }

    override fun removeSubView(child: View) {
        if (mHostView != null) {
            (mHostView as ViewGroup).removeView(child)
        }
    }

    /**
     * Children are destroyed first, then the list is cleared, then the base class tears down this
     * component.
     */
    override fun destroy() {
        if (mChildren != null) {
            val size = mChildren.size
            for (i in 0 until size) {
                mChildren[i].destroy()
            }
            mChildren.clear()
        }
        super.destroy()
    }

    override fun getChildCount(): Int = mChildren.size

    fun getChildren(): List<IComponent> {
        return mChildren
    }

    /**
     * Does nothing without a host view. Otherwise the flag goes to the host's gesture dispatcher,
     * if it has one, and is then passed to the parent container so every container up the chain
     * receives it.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        val host = mHostView as ViewGroup?
        if (host != null) {
            if (host is GestureObservable) {
                val dispatcher = (host as GestureObservable).getGestureDispatcher()
                // Once the dispatcher already reports disallow, any later call, including one
                // passing false, returns here without reaching the parents.
                if (dispatcher != null && dispatcher.isRequestDisallowInterceptTouchEvent()) {
                    return
                }
                (host as GestureObservable).getGestureDispatcher()?.setRequestDisallowInterceptTouchEvent(disallowIntercept)
            }
            val parent = getParent()
            if (parent != null && parent is IContainerComponent) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept)
            }
        }
    }

    /**
     * Applies the four offset values as the host ViewGroup's padding; nothing happens when there
     * is no host view.
     */
    override fun setHostPadding(leftPadding: Int, topPadding: Int, rightPadding: Int, bottomPadding: Int, leftOffset: Int, topOffset: Int, rightOffset: Int, bottomOffset: Int) {
        (getHostView() as ViewGroup?)?.let {
            it.setPadding(leftOffset, topOffset, rightOffset, bottomOffset)
        }
    }

    /**
     * Extra top shift applied to child layout; 0 here, and the scroll container overrides it with
     * the sum of its refresh headers.
     */
    open fun getChildrenLayoutTopOffset(): Int {
        return 0
    }
}
