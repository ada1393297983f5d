/*
 * Declares the operations a tab bar offers: edge direction, size, tab switching, badges and red
 * dots given as option maps, four listener setters, the content container and teardown.
 */
package io.dcloud.uniapp.ui.view.tab

import android.view.ViewGroup

import io.dcloud.uniapp.interfaces.ICallBack

interface ITabBar {
    fun getDirection(): TabDirection
    fun setDirection(direction: TabDirection)
    fun setTabWidth(width: Int)
    fun getTabWidth(): Int
    fun setTabHeight(height: Int)
    fun getTabHeight(): Int
    fun switchTab(index: Int)
    fun setTabBarBadge(op: Map<String, Any?>)
    fun removeTabBarBadge(op: Map<String, Any?>)
    fun showTabBarRedDot(op: Map<String, Any?>)
    fun hideTabBarRedDot(op: Map<String, Any?>)
    fun setSingleCallbackListener(callback: ICallBack?)
    fun setDoubleCallbackListener(callback: ICallBack?)
    fun setMidCallbackListener(callback: ICallBack?)
    fun setMaskCallbackListener(callback: ICallBack?)

    /**
     * Returns the container that holds the tab bar.
     */
    fun getContentView(): ViewGroup

    fun destroy()
}
