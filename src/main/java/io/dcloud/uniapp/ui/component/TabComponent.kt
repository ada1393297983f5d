/*
 * Exposes a tab bar container to the page layer by creating a TabLayout as its host view and
 * forwarding tab bar commands to it. Each forwarding call goes through the nullable hostView, so a
 * call made while no view exists does nothing. Child components join the layout only as custom tab
 * bars. Event listeners are installed on the layout only when addEvent is called for a matching
 * type, and they turn layout callbacks into dispatched events.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.view.View

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.TabTapEvent
import io.dcloud.uniapp.ui.view.tab.TabDirection
import io.dcloud.uniapp.ui.view.tab.TabLayout
import io.dcloud.uniapp.util.UniUtil

class TabComponent(proxy: PageProxy, componentData: IComponentData) : BasicContainerComponent<TabLayout>(proxy, componentData) {

    override fun initComponentView(context: Context): TabLayout {
        return TabLayout(context, proxy.appid)
    }

    fun appendItem(id: String, itemView: View) {
        hostView?.appendItem(id, itemView)
    }

    fun initTabBar(style: Map<String, Any?>) {
        hostView?.initTabBar(style)
    }

    /**
     * Only children whose style has tab_bar_custom set to a true value are attached, as a custom
     * tab bar. Other children are not added to the layout here, and super.addChildComponent is not
     * called.
     */
    override fun addChildComponent(child: IComponent, realIndex: Int) {
        hostView?.let {
            // The containsKey check with a default of false means a child with no tab_bar_custom
            // key counts as not custom; the layout resolves the direction from the child's
            // tab_bar_direction string.
            if (child.style.containsKey("tab_bar_custom") && UniUtil.getBoolean(child.style["tab_bar_custom"], false)) {
                val direction = it.getTabDirection(UniUtil.getString(child.style["tab_bar_direction"]))
                appendCustomTabBar(child, direction)
            }
        }
    }

    /**
     * The child's own host view is passed, so the child must already have created its view for
     * anything to be attached.
     */
    private fun appendCustomTabBar(component: IComponent, direction: TabDirection) {
        hostView?.appendCustomTabBar(component.hostView, direction)
    }

    fun switchSelect(pageId: String, index: Int) {
        hostView?.switchSelect(pageId, index)
    }

    fun hideTabBar(op: Map<String, Any?>) {
        hostView?.hideTabBar(op)
    }

    fun showTabBar(op: Map<String, Any?>) {
        hostView?.showTabBar(op)
    }

    fun setTabBarBadge(op: Map<String, Any?>) {
        hostView?.setTabBarBadge(op)
    }

    fun removeTabBarBadge(op: Map<String, Any?>) {
        hostView?.removeTabBarBadge(op)
    }

    fun showTabBarRedDot(op: Map<String, Any?>) {
        hostView?.showTabBarRedDot(op)
    }

    fun hideTabBarRedDot(op: Map<String, Any?>) {
        hostView?.hideTabBarRedDot(op)
    }

    fun setTabBarStyle(op: Map<String, Any?>) {
        hostView?.setTabBarStyle(op)
    }

    fun setTabBarItem(op: Map<String, Any?>) {
        hostView?.setTabBarItem(op)
    }

    /**
     * Calls super first, then installs one layout listener for each of the four tab bar event
     * types; other types only reach super. Each callback builds an event and dispatches it under
     * the same name, and calling again for a type sets that listener again.
     */
    override fun addEvent(type: String) {
        super.addEvent(type)
        when (type) {
            "tabBarItemDoubleTap" ->
                hostView?.setDoubleCallbackListener(object : ICallBack {
                    override fun onCallBack(pType: Int, pArgs: Any?): Any? {
                        // The int reported by the layout is carried into the event unchanged.
                        val e = TabTapEvent("tabBarItemDoubleTap", pType)
                        dispatchEvent("tabBarItemDoubleTap", e)
                        return null
                    }
                })
            "tabBarMaskTap" ->
                hostView?.setMaskCallbackListener(object : ICallBack {
                    override fun onCallBack(pType: Int, pArgs: Any?): Any? {
                        // The mask callback's int is not used, because a plain Event carries only
                        // the name.
                        val e = Event("tabBarMaskTap")
                        dispatchEvent("tabBarMaskTap", e)
                        return null
                    }
                })
            "tabBarMidButtonTap" ->
                hostView?.setMidCallbackListener(object : ICallBack {
                    override fun onCallBack(pType: Int, pArgs: Any?): Any? {
                        val e = TabTapEvent("tabBarMidButtonTap", pType)
                        dispatchEvent("tabBarMidButtonTap", e)
                        return null
                    }
                })
            "tabBarItemTap" ->
                hostView?.setSingleCallbackListener(object : ICallBack {
                    override fun onCallBack(pType: Int, pArgs: Any?): Any? {
                        val e = TabTapEvent("tabBarItemTap", pType)
                        dispatchEvent("tabBarItemTap", e)
                        return null
                    }
                })
        }
    }

    override fun destroy() {
        // The layout is destroyed before super.destroy runs, while hostView can still be reached
        // here.
        hostView?.destroy()
        super.destroy()
    }
}
