/*
 * Declares the data a component exposes and the operations it can call on it: identity and flags,
 * laid-out position and size, style edges and measuring, attribute, style and event updates, the
 * stored attribute and style maps, and nested-scroll coordination.
 */
package io.dcloud.uniapp.ui.component

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.runtime.DrawableContext
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uts.Map

interface IComponentData {
    var id: String
    var lazy: Boolean
    var hostToParent: Boolean
    //表示position为fixed的结点
    val isFixed: Boolean
    val isSticky: Boolean
    val type: String
    // 布局
    val layoutX: Float
    val layoutY: Float
    val layoutWidth: Float
    val layoutHeight: Float
    val pageX: Float
    val pageY: Float

    // 样式相关
    fun setStyleHeight(height: Float)
    fun setStyleWidth(width: Float)
    fun getPadding(edge: FlexNodeStyle.Edge): Float
    fun getMargin(edge: FlexNodeStyle.Edge): Float
    fun getBorder(edge: FlexNodeStyle.Edge): Float
    fun markDirty()
    fun setMeasureFunction(measureFunction: ComponentMeasureFunction?)


    // 属性相关
    fun updateAttrsWithoutRender(attrs: kotlin.collections.Map<String, Any?>)
    fun updateAttrs(attrs: kotlin.collections.Map<String, Any?>)
    fun clear()

    // 事件相关
    fun dispatchEvent(type: String, detail: Event)

    // 数据相关
    val attrsMap: Map<String, Any?>
    val styleMap: Map<String, Any?>
    val events: Set<String>
    val drawableContext: DrawableContext?
    val extraData: Any?
    fun updateStyle(styleMap: kotlin.collections.Map<String, Any?>)

    //  嵌套滚动协调
    fun startNestedScroll(id: String): Boolean // 开启嵌套滚动
    /**
     * Returns nothing directly; the outcome arrives through the callback as two consumed amounts,
     * so callers must do any follow-up work inside that callback.
     */
    fun nestedPreScroll(dx: Int, dy: Int, callback: ((consumedDelta: Int, realConsumedDelta: Int) -> Unit))
    fun stopNestedScroll()

}
