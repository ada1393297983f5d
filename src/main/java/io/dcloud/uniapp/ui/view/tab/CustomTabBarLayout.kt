/*
 * Hosts one supplied tab bar view inside a FrameLayout and pins it to the edge named by the
 * direction. It implements ITabBar, but only direction, size reporting and getContentView do
 * anything; the badge, red-dot, listener, switchTab and destroy methods are empty. The width and
 * height getters report the tab bar view's measured size, so they return 0 until it has been
 * measured.
 */
package io.dcloud.uniapp.ui.view.tab

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import io.dcloud.uniapp.interfaces.ICallBack

class CustomTabBarLayout(
    context: Context,
    tabBarView: View,
    direction: TabDirection,
) : FrameLayout(context), ITabBar {
    private var tabBarView: View
    private var direction: TabDirection
    private var tabWidth = 0
    private var tabHeight = 0

    init {
        this.tabBarView = tabBarView
        this.direction = direction

        // WRAP_CONTENT lets the tab bar keep its own size while the gravity places it against one
        // edge.
        val layoutParams: LayoutParams = LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        when (direction) {
            TabDirection.TOP -> layoutParams.gravity = Gravity.TOP
            TabDirection.LEFT -> layoutParams.gravity = Gravity.LEFT
            TabDirection.RIGHT -> layoutParams.gravity = Gravity.RIGHT
            TabDirection.BOTTOM -> layoutParams.gravity = Gravity.BOTTOM
        }

        addView(this.tabBarView, layoutParams)

    }

    fun getTabBarView(): View {
        return tabBarView
    }

    /**
     * Only the reference changes: the old view stays added, and the new one is not added.
     */
    fun setTabBarView(tabBarView: View) {
        this.tabBarView = tabBarView
    }

    override fun getDirection(): TabDirection {
        return direction
    }

    /**
     * The gravity of the view already added is not updated.
     */
    override fun setDirection(direction: TabDirection) {
        this.direction = direction
    }

    /**
     * The stored value is never read, because getTabWidth measures the view instead.
     */
    override fun setTabWidth(tabWidth: Int) {
        this.tabWidth = tabWidth;
    }

    override fun getTabWidth(): Int {
        return tabBarView.measuredWidth
    }

    override fun setTabHeight(tabHeight: Int) {
        this.tabHeight = tabHeight;
    }

    override fun getTabHeight(): Int {
        return tabBarView.measuredHeight
    }

    /**
     * The layout itself serves as the content container.
     */
    override fun getContentView(): ViewGroup {
        return this
    }

    override fun destroy() {

    }

    override fun hideTabBarRedDot(op: Map<String, Any?>) {
    }

    override fun removeTabBarBadge(op: Map<String, Any?>) {
    }

    override fun setDoubleCallbackListener(callback: ICallBack?) {
    }

    override fun setMaskCallbackListener(callback: ICallBack?) {
    }

    override fun setMidCallbackListener(callback: ICallBack?) {

    }

    override fun setSingleCallbackListener(callback: ICallBack?) {
    }

    override fun setTabBarBadge(op: Map<String, Any?>) {
    }

    override fun showTabBarRedDot(op: Map<String, Any?>) {
    }

    override fun switchTab(index: Int) {

    }
}
