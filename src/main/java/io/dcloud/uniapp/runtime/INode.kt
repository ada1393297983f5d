/*
 * Declares the DOM-like node contract: identity and tag data, attributes and styles, tree
 * navigation and mutation, layout geometry, events, and actions such as scrolling, focus and
 * click. Style reaches a node either through updateStyle or through a CSSStyleDeclaration built
 * with the node as its proxy, whose setProperty calls syncStyle. Listener registration returns a
 * UniCallbackWrapper that removeEventListener takes back to undo it. dispatchEventWithBubble is
 * the bubbling form of dispatchEvent.
 */
package io.dcloud.uniapp.runtime

import android.view.View
import io.dcloud.uts.UniCallbackWrapper

@AbiMatchKeep
interface INode {
    //#region 基础节点属性
    @AbiMatchKeep
    val nodeId: String

    @AbiMatchKeep
    var lazy: Boolean
    //#endregion

    //#region Node
    @AbiMatchKeep
    val typeName: String

    @AbiMatchKeep
    fun dispatchEvent(type: String, value: Event)

    /**
     * 模拟冒泡
     */
    @AbiMatchKeep
    fun dispatchEventWithBubble(type: String, value: Event)

    @AbiMatchKeep
    fun cloneNode(): INode

    @AbiMatchKeep
    fun appendChild(aChild: INode)

    @AbiMatchKeep
    var isConnected: Boolean
    //#endregion

    //#region Element

    var ext: MutableMap<String, Any?>

    var id: String

    /**
     * 更新样式
     */
    fun updateStyle(style: Map<String, Any?>);

    var tagName: String?

    fun updateAttrs(attrs: Map<String, Any?>)

    /**
     * This is a read-only Map, whereas CSSStyleDeclaration.styleMap hands out its mutable backing
     * map.
     */
    @AbiMatchKeep
    val styleMap: Map<String, Any?>

    /**
     * 获取节点attr,不包括style等
     */
    @AbiMatchKeep
    val attributeMap: Map<String, Any?>

    /**
     * Uses io.dcloud.uts.Map, not the Kotlin Map returned by attributeMap.
     */
    var attributes: io.dcloud.uts.Map<String, Any?>

    @AbiMatchKeep
    val dataset: Map<String, Any?>

    @AbiMatchKeep
    fun hasAttribute(attName: String): Boolean

    @AbiMatchKeep
    fun getAttributeNames(): Array<String>

    /**
     * 获取属性
     */
    @AbiMatchKeep
    fun getAttribute(attributeName: String): Any?

    @AbiMatchKeep
    fun setAttribute(name: String, value: Any)

    @AbiMatchKeep
    fun removeAttribute(attrName: String)

    /**
     * Writes through this object reach the node only if it was built with this node as styleProxy,
     * and putAll on it never syncs.
     */
    var style: CSSStyleDeclaration

    /**
     * Element siblings sit apart from previousSibling and nextSibling below.
     */
    val nextElementSibling: INode?

    val previousElementSibling: INode?


    /**
     * 获取节点宽度
     */
    val width: Float

    /**
     * 获取节点高度
     */
    val height: Float

    /**
     * x and y are Float, while the offset values below are Int, so mixing them needs a conversion.
     */
    val x: Float

    val y: Float

    /**
     * 修改文档节点信息
     */
    @AbiMatchKeep
    fun syncStyle(style: Map<String, Any?>)


    val firstChild: INode?

    val lastChild: INode?

    val offsetTop: Int

    val offsetLeft: Int

    val offsetWidth: Int

    val offsetHeight: Int

    /**
     * The client values are nullable and writable, unlike the read-only scroll and offset values,
     * so callers must handle null.
     */
    var clientLeft: Float?

    var clientTop: Float?

    var clientWidth: Float?

    var clientHeight: Float?

    val scrollLeft: Float

    val scrollTop: Float

    val scrollWidth: Float

    val scrollHeight: Float

    /**
     * With getChildNodeAt, this gives index-based iteration over the children, from 0 until this
     * count.
     */
    fun getChildCount(): Int

    /**
     * Null when position is outside 0 until getChildCount().
     */
    fun getChildNodeAt(position: Int): INode?

    fun insertBefore(child: INode): INode?

    fun insertBefore(child: INode, anchor: INode?): INode?

    fun removeChild(child: INode): INode?

    fun replaceChild(newChild: INode, oldChild: INode): INode?

    fun contains(otherNode: INode): Boolean

    fun hasChildNodes(): Boolean

    /**
     * Set alongside parentElement. Both exist on the interface.
     */
    var parentNode: INode?

    var parentElement: INode?

    val children: List<INode>

    val childNodes: List<INode>

    @AbiMatchKeep
    var nodeName: String?

    var innerHTML: String?


    val previousSibling: INode?

    val nextSibling: INode?

    fun isEqualNode(otherNode: INode): Boolean

    /**
     * Takes only the event type, unlike the overloads below that also take a listener lambda or a
     * wrapper.
     */
    fun removeEventListener(type: String)

    /**
     * Returns the UniCallbackWrapper that the wrapper overload of removeEventListener accepts.
     */
    fun <T : Event, R> addEventListener(type: String, listener: (event: T) -> R): UniCallbackWrapper

    fun addTouchEventListener(type: String, listener: (event: TouchEvent) -> Unit): UniCallbackWrapper

    fun addClickEventListener(listener: (event: MouseEvent) -> Unit): UniCallbackWrapper

    fun <T : Event, R> removeEventListener(type: String, listener: (event: T) -> R)

    fun removeEventListener(type: String, callbackWrapper: UniCallbackWrapper)

    /**
     * The view arrives through a callback, and its parameter type allows null.
     */
    fun getContainerView(function: (view: View?) -> Unit)

    fun getDrawableContext(): DrawableContext

    fun getEvents(): Set<String>

    /**
     * Selects behaviour by a method name string, so callers get an untyped Any? back and must cast
     * it themselves.
     */
    fun invoke(method: String, vararg params: Any?): Any?

    fun getBoundingClientRect(): DOMRect
//#endregion

    /**
     * 滚动到指定位置
     */
    @AbiMatchKeep
    fun scrollTo(x: Float, y: Float)

    /**
     * 滚动到增加指定像素
     */
    @AbiMatchKeep
    fun scrollBy(x: Float, y: Float)

    /**
     * 使元素获取焦点
     */
    @AbiMatchKeep
    fun focus()

    /**
     * 使元素失去焦点
     */
    @AbiMatchKeep
    fun blur()

    /**
     * 模拟元素点击
     */
    @AbiMatchKeep
    fun click()

    /**
     * 移除元素
     */
    @AbiMatchKeep
    fun remove()
}
