/*
 * Extends IComponent with what a container needs to host child views: building layout params from
 * a child's pixel rectangle, adding a view at an index or creating one for a component, removing
 * views, and blocking touch interception.
 */
package io.dcloud.uniapp.ui.component

import android.view.View
import android.view.ViewGroup

interface IContainerComponent : IComponent {


    fun requestDisallowInterceptTouchEvent(b: Boolean)


    fun getChildLayoutParams(
        component: IComponent,
        childView: View,
        childLeft: Int,
        childTop: Int,
        childWidth: Int,
        childHeight: Int
    ): ViewGroup.LayoutParams


    fun addSubView(childView: View, index: Int)
    fun createChildViewAt(component: IComponent?)
    fun removeSubView(childView: View)
}
