package io.dcloud.uniapp.runtime

import android.view.View
import io.dcloud.uts.UniCallbackWrapper

@AbiMatchKeep
interface INode {
    //#region 基础节点属性
    @AbiMatchKeep
    fun getNodeId(): String

    @AbiMatchKeep
    fun setLazy(value: Boolean)

    @AbiMatchKeep
    fun getLazy(): Boolean
    //#endregion

    //#region Node
    @AbiMatchKeep
    val typeName: String

    /**
     * The event type is passed apart from value.type, so the two can differ.
     */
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
    fun isConnected(): Boolean;

    fun setConnected(value: Boolean)
    //#endregion

    //#region Element

    fun getExt(): Map<String, Any?>

    fun setExt(value: Map<String, Any?>)


    fun getId(): String

    fun setId(value: String)

    /**
     * 更新样式
     */
    fun updateStyle(style: Map<String, Any?>);

    fun getTagName(): String

    fun setTagName(value: String?)

    fun updateAttrs(attrs: Map<String, Any?>)

    @AbiMatchKeep
    fun getStyleMap(): Map<String, Any?>

    /**
     * 获取节点attr,不包括style等
     */
    @AbiMatchKeep
    fun getAttributeMap(): Map<String, Any?>

    /**
     * Uses io.dcloud.uts.Map, not the Kotlin Map returned by getAttributeMap.
     */
    var attributes: io.dcloud.uts.Map<String, Any?>

    @AbiMatchKeep
    fun getDataset(): Map<String, Any>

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
    fun setAttribute(name: String, value: Any?)

    @AbiMatchKeep
    fun removeAttribute(attrName: String?)

    /**
     * setProperty on the returned declaration calls syncStyle on its proxy node, but putAll does
     * not.
     */
    fun getStyle(): CSSStyleDeclaration

    fun setStyle(value: CSSStyleDeclaration)

    /**
     * Element siblings sit apart from previousSibling and getNextSibling below.
     */
    val nextElementSibling: INode?

    val previousElementSibling: INode?


    /**
     * 获取节点宽度
     */
    fun getWidth(): Float

    /**
     * 获取节点高度
     */
    fun getHeight(): Float

    fun getX(): Float

    fun getY(): Float

    /**
     * 修改文档节点信息
     */
    @AbiMatchKeep
    fun syncStyle(style: Map<String, Any?>)


    abstract fun getFirstChild(): INode?

    abstract fun getLastChild(): INode?

    fun getOffsetTop(): Int

    fun getOffsetLeft(): Int

    fun getOffsetWidth(): Int

    fun getOffsetHeight(): Int

    /**
     * Client metrics are nullable Floats, while offset metrics are Ints.
     */
    fun getClientLeft(): Float?

    fun setClientLeft(value: Float?)

    fun getClientTop(): Float?

    fun setClientTop(value: Float?)

    fun getClientWidth(): Float?

    fun setClientWidth(value: Float?)

    fun getClientHeight(): Float?

    fun setClientHeight(value: Float?)

    fun getScrollLeft(): Float

    fun getScrollTop(): Float

    fun getScrollWidth(): Float

    fun getScrollHeight(): Float

    fun getChildCount(): Int

    /**
     * Returns a non-null node, so position is expected in 0 until getChildCount().
     */
    fun getChildNodeAt(position: Int): INode

    fun insertBefore(child: INode): INode

    fun insertBefore(child: INode, anchor: INode): INode

    fun removeChild(child: INode): INode

    fun replaceChild(newChild: INode, oldChild: INode): INode

    fun contains(otherNode: INode): Boolean

    fun hasChildNodes(): Boolean

    /**
     * Set alongside setParentElement. Both exist on the interface.
     */
    var parentNode: INode?

    abstract fun getParentElement(): INode?

    abstract fun setParentElement(value: INode?);

    fun getChildren(): List<INode>;

    @AbiMatchKeep
    fun setChildren(value: List<INode>);

    fun getChildNodes(): List<INode>;

    fun setChildNodes(value: List<INode>);

    @AbiMatchKeep
    fun getNodeName(): String;

    @AbiMatchKeep
    fun setNodeName(value: String);

    fun getInnerHTML(): String

    fun setInnerHTML(value: String)


    val previousSibling: INode?

    fun getNextSibling(): INode?

    fun isEqualNode(otherNode: INode): Boolean

    /**
     * There are three removal forms: by type alone, by the same listener lambda, or by the wrapper
     * from an add call.
     */
    fun removeEventListener(type: String)

    /**
     * The returned wrapper is the handle for removeEventListener(type, wrapper).
     */
    fun <T : Event?, R> addEventListener(type: String, listener: (event: T) -> R): UniCallbackWrapper

    fun addTouchEventListener(type: String, listener: (event: TouchEvent) -> Unit): UniCallbackWrapper

    fun addClickEventListener(listener: (event: MouseEvent) -> Unit): UniCallbackWrapper

    fun <T : Event?, R> removeEventListener(type: String, listener: (event: T) -> R)

    fun removeEventListener(type: String, callbackWrapper: UniCallbackWrapper)

    fun getContainerView(function: (view: View) -> Unit)

    /**
     * Null when the node has no drawing context. Check before drawing.
     */
    val drawableContext: DrawableContext?

    fun getEvents(): Set<String>

    /**
     * Calls a method by name with any arguments. The result may be null.
     */
    fun invoke(method: String, vararg params: Any?): Any?

    val boundingClientRect: DOMRect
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
