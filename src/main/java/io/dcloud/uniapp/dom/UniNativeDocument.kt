/*
 * Acts as the document object for one page: it keeps an id-keyed registry of the nodes it creates,
 * and forwards most element-style properties and calls to the body node held by a PageNode. Nodes
 * enter the registry through createElement, createComment, addNode and replaceChild, and leave it
 * through removeChild, removeNode, replaceChild and destroy. getElementById, getElementsByTagName
 * and contains search only that registry, not the live tree. startRender runs one first layout
 * batch and stores a callback for onFirstCalculateLayoutComplete. Later, notifyLayout schedules
 * batches through the DOM manager, guarded by an atomic flag that the batch callback clears.
 */
package io.dcloud.uniapp.dom

import android.app.Activity
import android.view.View

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.UniApp
import io.dcloud.uniapp.appframe.UniPage
import io.dcloud.uniapp.dom.node.CommentNode
import io.dcloud.uniapp.dom.node.NodeData
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.IBatchCallBack
import io.dcloud.uniapp.interfaces.IDomManager
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.CSSStyleDeclaration
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.DrawableContext
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IDocument
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.MouseEvent
import io.dcloud.uniapp.runtime.TouchEvent
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UniCallbackWrapper

import java.util.concurrent.atomic.AtomicBoolean

// Document 相关
class UniNativeDocument constructor(page: UniPage): IDocument {
    val TAG = "UniNativeDocument"
    override var characterSet: String = ""

    var page: UniPage = page
    var app: UniApp = page.app as UniApp
    /**
     * Registry of nodes created or added through this document, keyed by node id; mutableMapOf
     * gives a LinkedHashMap, so scans over it follow insertion order.
     */
    private val nodes: MutableMap<String, INode> = mutableMapOf()
    /**
     * Both page.app and its domManager are dereferenced with !!, so a page whose app or DOM
     * manager is null makes construction throw.
     */
    private var mDomManager: IDomManager = page.app!!.domManager!!
    /**
     * The PageNode owns the body node and the frame view that nearly every override below reads or
     * forwards to; it needs the manager cast to UniDomManager.
     */
    private var mPageNode: PageNode = PageNode(page, this, mDomManager as UniDomManager)
    override var ext: MutableMap<String, Any?> = mutableMapOf()
    private var isRender = false
    /**
     * Sequence for generated ids, starting at 0 and incremented by createElement(tagName),
     * createElement(tagName, data) and createComment; ids passed to createElement(id, tagName)
     * share the same key space, so an explicit "3" and a later generated "3" map to one registry
     * entry.
     */
    private var mIdCounter = 0

    /**
     * For tagName, nodeName and lazy, the setter stores into the backing field, but every read
     * returns the body's value.
     */
    override var tagName: String? = null
        get() {
            return body.tagName
        }
        set(value) {
            field = value
        }
    override var nodeName: String? = null
        get() {
            return body.nodeName
        }
        set(value) {
            field = value
        }
    override var lazy: Boolean = false
        get() {
            return body.lazy
        }
        set(value) {
            field = value
        }

    // uni-app 特有
    override val body: INode
        get() {
            // Throws if the page node has no body node yet, and every body-delegating member
            // inherits that.
            return mPageNode.bodyNode!!
        }

    override var activeElement: INode? = null

    override var firstElementChild: INode? = null
        get() {
            return body.firstChild
        }
        set(value) {
            field = value
        }
    override var lastElementChild: INode? = null
        get() {
            return body.lastChild
        }
        set(value) {
            field = value
        }
    override var childElementCount: Int = 0
        get() {
            return body.children.count()
        }
        set(value) {
            field = value
        }

    /**
     * Returns the body's own children collection cast to MutableList, not a copy; childNodes below
     * works the same way.
     */
    override var children: MutableList<INode> = mutableListOf()
        get() {
            return body.children as MutableList<INode>
        }

    override var hidden: Boolean = false

    override var visibilityState: String? = null

    override var defaultView: View? = null
        get() {
            // The page node's frame view; getContainerView() with no arguments returns this same
            // view.
            return mPageNode.frameView
        }

    override var dir: String? = null

    override var location: String? = null

    override var readyState: String? = null

    override var URL: String? = null

    override var style: CSSStyleDeclaration = CSSStyleDeclaration()
        get() {
            return body.style
        }

    override var childNodes: MutableList<INode> = mutableListOf()
        get() {
            return body.childNodes as MutableList<INode>
        }
    override val firstChild: INode?
        get() {
            return body.firstChild
        }
    override val lastChild: INode?
        get() {
            return body.lastChild
        }

    override var isConnected: Boolean = true

    override var parentNode: INode? = null

    override var parentElement: INode? = null

    override val previousSibling: INode? = null

    override val nextSibling: INode? = null

    override var attributes: io.dcloud.uts.Map<String, Any?> = io.dcloud.uts.Map<String, Any?>()
        get() {
            return body.attributes
        }

    override var clientLeft: Float? = null

    override var clientTop: Float? = null

    override var clientWidth: Float? = null

    override var clientHeight: Float? = null

    override val offsetLeft: Int
        get() = body.offsetLeft

    override val offsetTop: Int
        get() = body.offsetTop

    override val offsetWidth: Int
        get() = body.offsetWidth

    override val offsetHeight: Int
        get() = body.offsetHeight
    override var id: String = ""
        get() {
            return body.id
        }
        set(value) {
            // Sets the body's id, then re-keys the registry entry stored under the previous value:
            // with field "a", setting "b" removes nodes["a"] and stores it under "b". The field
            // starts as "", so the first assignment re-keys whatever is stored under "".
            body.id = value
            //更新ID对应的缓存node
            val node = nodes.remove(field)
            node?.let {
                nodes.put(value, it)
            }
            field = value
        }

    override var innerHTML: String? = null

    override val nextElementSibling: INode? = null

    override val previousElementSibling: INode? = null

    override val dataset: Map<String, Any?>
        get() = body.dataset

    override val scrollHeight: Float
        get() = body.scrollHeight

    override val scrollLeft: Float
        get() = body.scrollLeft

    override val scrollTop: Float
        get() = body.scrollTop

    override val scrollWidth: Float
        get() = body.scrollWidth

    override fun scrollTo(x: Float, y: Float) {
        body.scrollTo(x, y)
    }

    override fun scrollBy(x: Float, y: Float) {
        body.scrollBy(x, y)
    }

    /**
     * @param tagName uni-app自定义的tag-name. 例如
     * view,swiper等
     *
     * Create an element with provided element information.
     */
    override fun createElement(tagName: String): INode {
        // Assigns the next counter value as the id, then adds the elapsed nanoseconds times 1e-6
        // to the page's creation total in milliseconds; for example, 2,500,000 ns adds 2.5.
        val t1 = AppTimeTrace.nanoTime
        val nodeData = NodeData(tagName)
        val id = mIdCounter++
        nodeData.id = id.toString()
        val node = createElement(nodeData)
        mPageNode.createNodeTotalTime += (AppTimeTrace.nanoTime - t1) * 1e-6
        return node
    }
    override fun createElement(id:String,tagName: String): INode {
        // Same timing as above, but the caller supplies the id and the counter is left untouched.
        val t1 = AppTimeTrace.nanoTime
        val node = createElement(NodeData(id,tagName))
        mPageNode.createNodeTotalTime += (AppTimeTrace.nanoTime - t1) * 1e-6
        return node
    }
    override fun createElement(data: INodeData):INode{
        // All createElement overloads end here: the DOM manager builds the node, and it is
        // registered under data.id, replacing any earlier node with that id.
        val domNode = mDomManager.createNode(mPageNode,data)
        val node = domNode as INode
        nodes[data.id] = node
        return node
    }
    override fun createElement(tagName: String, data: Map<String, Any?>): INode {
        // Builds the node data from the attribute map through DomUtil; this path adds no creation
        // time to the page node.
        val id = (mIdCounter++).toString()
        return createElement(DomUtil.getNodeData(id,tagName,data))
    }

    override fun createTextNode(data: String): INode {
        TODO("Not yet implemented")
    }

    override fun createComment(text:String): CommentNode {
        // Comment nodes are built directly from NodeData and the page node, not through the DOM
        // manager, yet they get a counter id and are registered like elements.
        val nodeData = NodeData("comment")
        nodeData.id = mIdCounter++.toString()
        val commentNodeData = CommentNode(nodeData,mPageNode)
        commentNodeData.text = text
        nodes[nodeData.id] = commentNodeData
        return commentNodeData
    }
    // attribute 相关
    override fun getAttribute(attributeName: String): Any? {
        return body.getAttribute(attributeName)
    }
    // attribute 相关
    override fun getAttributeNames(): Array<String> {
        return body.getAttributeNames()
    }
    // layout相关
    override fun getBoundingClientRect(): DOMRect {
        return body.getBoundingClientRect()
    }
    // attribute 相关
    override fun hasAttribute(attName: String): Boolean {
        return body.hasAttribute(attName)
    }
    // attribute 相关
    override fun removeAttribute(attrName: String) {
        body.removeAttribute(attrName)
    }
    // attribute 相关
    override fun setAttribute(name: String, value: Any) {
        body.setAttribute(name, value)
    }

    override fun blur() {
        body.blur()
    }
    // 用于模拟click事件
    override fun click() {
        body.click()
    }

    override fun focus() {
        body.focus()
    }

    override fun syncStyle(style: Map<String, Any?>) {
        body.syncStyle(style)
    }

    override fun updateAttrs(attrs: Map<String, Any?>) {
        body.updateAttrs(attrs)
    }

    override fun updateStyle(style: Map<String, Any?>) {
        body.updateStyle(style)
    }
    // draw相关
    override fun getDrawableContext(): DrawableContext {
        TODO("Not yet implemented")
    }

    override val nodeId: String
        get() {
            return body.nodeId
        }
    override val styleMap: Map<String, Any?>
        get() = body.styleMap

    override val attributeMap: Map<String, Any?>
        get() = body.attributeMap

    override fun getChildNodeAt(position: Int): INode? {
        return body.getChildNodeAt(position)
    }

    override fun getChildCount(): Int {
        return body.getChildCount()
    }

    override val width: Float
        get() = body.width

    override val height: Float
        get() = body.height

    override val typeName: String
        get() = body.typeName

    override val x: Float
        get() = body.x

    override val y: Float
        get() = body.y

    override fun invoke(method: String, vararg params: Any?): Any? {
        return body.invoke(method, *params)
    }

    override fun append(vararg nodes: INode) {
    }

    override fun prepend(vararg nodes: INode) {
    }

    override fun remove() {
    }

    // dom select 相关
    override fun getElementById(id: String): INode? {
        // A direct key hit wins. On a miss, the registry is scanned for a node whose "id"
        // attribute, read through UniUtil.getString, equals the argument, and the first match in
        // insertion order is returned. If nothing matches, the result is null.
        var element = nodes.get(id)
        if(element == null){
            for(entry in nodes.entries){
                if(entry.value.attributes.containsKey("id")&&UniUtil.getString(entry.value.attributes["id"]) == id){
                    return entry.value
                }
            }
        }
        return element
    }

    // dom select 相关。
    override fun getElementsByTagName(name: String): List<INode> {
        // Compares tag names ignoring case, so "VIEW" matches "view"; a registered node whose
        // tagName is null never matches, and results keep registry insertion order.
        val nodeList = mutableListOf<INode>()
        val enumKeys: MutableSet<String> = nodes.keys
        for (key in enumKeys) {
            val node = nodes[key]

            val tag = name.equals(node?.tagName, true)
            if (tag) {
                nodes[key]?.let {
                    nodeList.add(it)
                }
            }
        }
        return nodeList
    }

    // Event listener 相关
    override fun <T : Event, R> addEventListener(
        type: String,
        listener: (T) -> R
    ): UniCallbackWrapper {
        return body.addEventListener<T, R>(type, listener)
    }

    // Event listener 相关
    override fun addTouchEventListener(
        type: String,
        listener: (TouchEvent) -> Unit
    ): UniCallbackWrapper {
        return body.addTouchEventListener(type, listener)
    }

    // Event listener 相关
    override fun addClickEventListener(listener: (MouseEvent) -> Unit): UniCallbackWrapper {
        return body.addClickEventListener(listener)
    }
    // Event listener 相关
    override fun removeEventListener(type: String) {
        body.removeEventListener(type)
    }
    // Event listener 相关
    override fun <T : Event, R> removeEventListener(type: String, listener: (T) -> R) {
        body.removeEventListener(type, listener)
    }
    // Event listener 相关
    override fun removeEventListener(type: String, callbackWrapper:UniCallbackWrapper) {
        body.removeEventListener(type, callbackWrapper)
    }
    // Event 相关
    override fun dispatchEvent(type: String, event: Event) {
        body.dispatchEvent(type, event)
    }
    // Event listener 相关
    override fun getEvents(): Set<String> {
        return body.getEvents()
    }

    // DOM Tree 相关
    override fun appendChild(aChild: INode) {
        body.appendChild(aChild)
    }
    // DOM Tree 相关
    override fun cloneNode(): INode {
        TODO("Not yet implemented")
    }
    // DOM Tree 相关
    override fun contains(otherNode: INode): Boolean {
        // Tests membership in the registry by value, not by walking the body's subtree.
        return nodes.containsValue(otherNode)
    }

    // DOM Tree 相关
    override fun hasChildNodes(): Boolean {
        // Reads childNodes, which resolves to the body's child list.
        return childNodes.isNotEmpty()
    }

    // DOM Tree 相关
    override fun insertBefore(child: INode): INode? {
        return body.insertBefore(child)
    }
    // DOM Tree 相关
    override fun insertBefore(child: INode, anchor: INode?): INode? {
        return body.insertBefore(child, anchor)
    }
    // DOM Tree 相关
    override fun isEqualNode(otherNode: INode): Boolean {
        // Reference identity with the body node, not a structural comparison.
        return body === otherNode
    }

    // DOM Tree 相关.
    override fun removeChild(child: INode): INode? {
        // The registry entry is dropped only when the body reports a removed node; a null result
        // leaves the registry untouched.
        val result = body.removeChild(child)
        if (result != null) {
            nodes.remove(child.id)
            return result
        } else {
            return null
        }

    }

    // DOM Tree 相关
    override fun replaceChild(newChild: INode, oldChild: INode): INode? {
        // The position is looked up in the body's childNodes; if oldChild is not found (-1),
        // nothing changes and null is returned.
        val insertPosition = this.childNodes.indexOf(oldChild)
        if (insertPosition == -1) {
            return null
        } else {
            // Detaching a connected newChild before the swap keeps it from sitting under two
            // parents; the registry is then re-pointed from oldChild's id to newChild's id before
            // the body performs the replacement.
            newChild.apply {
                if (isConnected) {
                    remove()
                }
            }
            nodes.remove(oldChild.id)
            nodes[newChild.id] = newChild
            return body.replaceChild(newChild, oldChild)
        }
    }

    override fun <T : INode?> getRealDomNodeById(id: String): T? {
        // Unchecked cast of getElementById's result; a null lookup passes through as null.
        return getElementById(id) as T
    }

    override fun getContainerView(): View? {
        return defaultView
    }

    override fun getContainerView(function: (View?) -> Unit) {
        body.getContainerView(function)
    }

    override fun startRender(callback: () -> Unit){
        // Runs only once until destroy clears isRender. It records the render start time for this
        // app and page, keeps the callback for onFirstCalculateLayoutComplete, and runs the first
        // batch with no batch callback.
        if (!isRender) {
            isRender = true
            calculatedCallback = callback
            AppTimeTrace.getAppTimeInfo(app.appid)
                .getPageTimeInfo(page.pageId).startRenderTime = AppTimeTrace.timeMillis
            mDomManager.batch(mPageNode, null)
        }
    }
    private var calculatedCallback: (() -> Unit)? = null
    /**
     * Invokes the callback stored by startRender; before startRender has been called it does
     * nothing.
     */
    fun onFirstCalculateLayoutComplete() {
        calculatedCallback?.invoke()
    }
    /**
     * Shared between the UI and DOM threads, so an atomic flag marks whether a notifyLayout batch
     * is in flight.
     */
    private var isRenderStart = AtomicBoolean(false)
    override fun notifyLayout() {
        // Schedules a batch only when none is in flight and the page is not paused, when the body
        // has updates, pending DOM tasks or dirty descendants, and when the body has at least one
        // child.
        if ((!isRenderStart.get()) && (!mPageNode.isPause)
            && (mPageNode.bodyNode?.hasUpdates()== true || mDomManager.hasDomTask(
                mPageNode
            ) || mPageNode.bodyNode?.isDescendantDirty == true)
            && (mPageNode.bodyNode?.hasChildNodes() == true)
        ) {
            // The flag is set before scheduling, so calls made while the batch is queued or
            // running are ignored until renderCallBack clears it.
            isRenderStart.set(true)
            // Precedence groups this as (singleThread && on UI thread) || on DOM thread. In those
            // cases the batch runs inline; otherwise it is posted to the DOM queue.
            if (app.appConfig.singleThread && UniSDKEngine.getQueueManager().isOnUIThread() || UniSDKEngine.getQueueManager().isOnDomThread()) {
                mDomManager.batch(mPageNode, renderCallBack)
            } else {
                UniSDKEngine.getQueueManager().runOnDomQueue {
                    mDomManager.batch(mPageNode, renderCallBack)
                }
            }
        }
    }

    /**
     * Both completion and cancellation clear the in-flight flag, so the next notifyLayout can
     * schedule again whichever way a batch ends.
     */
    private var renderCallBack = object : IBatchCallBack {
        override fun complete() {
            isRenderStart.set(false)
        }

        override fun cancel() {
            isRenderStart.set(false)
        }
    }

    override fun destroy(){
        // Resetting the counter and isRender means ids restart at "0" and startRender can run
        // again. The page node is torn down before the registry is emptied.
        mIdCounter = 0
        isRender = false
        mPageNode.destroy()
        nodes.clear()
    }
    override fun runAsyncDomTask(function: () -> Any?, callback: (Any?) -> Unit) {
        // Forwards to the DOM manager that the page node holds, which runs function and hands its
        // result to callback.
        mPageNode?.domManager?.runAsyncDomTask(function,callback)
    }

    override fun dispatchEventWithBubble(type: String, value: Event) {

    }

    fun stopPullDownRefresh() {
        // Pull-down refresh control is forwarded to the page node, here and in
        // startPullDownRefresh.
        mPageNode?.stopPullDownRefresh()
    }

    fun startPullDownRefresh() {
        mPageNode?.startPullDownRefresh()
    }
    fun initPageView(activity: Activity){
        // Builds the page node's views against the given activity; defaultView and
        // getContainerView read the frame view the page node holds.
        mPageNode.initView(activity)
    }
    fun removeNode(id:String){
        // removeNode and addNode let outside code keep the registry in step with nodes created or
        // dropped elsewhere; addNode keys by node.id and replaces any entry with the same id.
        nodes.remove(id)
    }
    fun addNode(node: INode) {
        nodes[node.id] = node
    }
    fun dispatchActivityState(key: Int, vararg params: Any?) {
        // Passes the activity state key and its arguments straight to the page node.
        mPageNode.dispatchActivityState(key, *params)
    }
}
