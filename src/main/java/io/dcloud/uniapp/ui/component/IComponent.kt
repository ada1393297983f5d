package io.dcloud.uniapp.ui.component

import android.view.View
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.ui.IComponentHolder

/**
 * Contract for a node in a page's component tree. Containers provide children through
 * addChildComponent, removeChildComponent, getChildAt and childCount.
 */
interface IComponent : IUniObject, IComponentBase {
    /**
     * 销毁组件
     */
    fun destroy()

    var isRenderFinish: Boolean

    /**
     * 渲染时调用
     */
    fun onRenderStart()

    /**
     * 渲染结束后调用
     */
    fun onRenderFinish()

    /**
     * Set component attrs.
     *
     * @param attrs
     */
    fun updateComponentAttrs(attrs: kotlin.collections.Map<String, Any>)

    /**
     * Set component styles.
     * @param styles
     */
    fun updateComponentStyles(styles: kotlin.collections.Map<String, Any>)

    /**
     * Update component layout, such as left/top/width/height
     * @param x
     * @param y
     * @param layoutWidth
     * @param layoutHeight
     */
    fun updateComponentLayout(x: Int, y: Int, layoutWidth: Int, layoutHeight: Int)

    /**
     * Add a child node
     *
     * @param child
     * @param realIndex
     */
    fun addChildComponent(child: IComponent, realIndex: Int)

    /**
     * Remove a child node
     *
     * @param child
     */
    fun removeChildComponent(child: IComponent)

    /**
     * Update pseudo styles.
     * @param styles pseudo styles
     */
    fun updateStyleByPseudo(styles: kotlin.collections.Map<String, Any>)

    /**
     * 更新Component的extra属性
     * @param extra
     */
    fun updateExtra(extra: Any?)

    /**
     * 是否布局是从右向左
     *
     * @return if true  direction : rtl ,otherwise ltr
     */
    var isLayoutRTL: Boolean

    /**
     * The id is passed to PageProxy.createHostViewRecursive when a lazy child's host view is
     * forced.
     */
    var id: String
    var componentData: IComponentData

    /**
     * 拦截焦点
     */
    fun interceptFocus()

    /**
     * 忽略焦点
     */
    fun ignoreFocus()

    /**
     * 是否包含GestureDetector事件
     * @param type
     * @return
     */
    fun containsGesture(type: String): Boolean

    /**
     * 创建hostView
     */
    fun createComponentHostView()

    /**
     * 替换hostView
     * @param hostView
     */
    fun replaceHostView(hostView: View?)

    /**
     * Bind the data in attrsMap.
     */
    fun bindData()

    /**
     * 添加事件
     * @param type
     */
    fun addEvent(type: String)

    /**
     * Counterpart of addEvent, removing a type registered there.
     */
    fun removeEvent(type: String)
    fun containsEvent(event: String): Boolean

    /**
     * 发送事件
     * @param type
     * @param value
     */
    fun sendEvent(type: String, value: Event)
    /**
     * Accepts null.
     */
    fun bindHolder(holder: IComponentHolder?)
    fun deleteHostView()
    fun takeScreenshot(savePath: String): Boolean

    /**
     * 获取内建组件相对兄弟节点y方向的位移
     * 如下拉刷新，下拉过程中y不断向下移动，以避免激活后会盖住兄弟节点
     *
     * @return 相对兄弟节点y方向的位移
     */
    fun getLayoutTopOffsetForSibling(): Int

    /**
     * 是否组件存在hostView
     */
    fun hasHostView(): Boolean

    fun setHoverClassStatus(status: Boolean)
}
