/*
 * Models one element of a page's DOM on top of a flex layout node. Style and attribute maps are
 * filtered through UniDomPropsBinding into component props. Before the node is measured, those
 * props are buffered in componentStyle and componentAttrs; after that, they are sent to the page's
 * domManager. Inserting and removing children also goes through domManager, and each such change
 * marks the node and its ancestors as updated so a new render pass picks it up. Event listeners
 * are kept per type and run on the DOM thread, then bubble up through parent nodes. Removal tears
 * down the whole subtree and destroys the Android component on the main thread.
 */
package io.dcloud.uniapp.dom.node

import android.os.Looper
import android.view.View
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.UniDomPropsBinding
import io.dcloud.uniapp.dom.flexbox.FlexNode
import io.dcloud.uniapp.dom.node.canvas.DrawableCanvas
import io.dcloud.uniapp.extension.convertCamelCase
import io.dcloud.uniapp.extension.toCamelCase
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.CSSStyleDeclaration
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.DrawableContext
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.ITabsNode
import io.dcloud.uniapp.runtime.MouseEvent
import io.dcloud.uniapp.runtime.TouchEvent
import io.dcloud.uniapp.ui.animation.IAnimation
import io.dcloud.uniapp.ui.animation.UniAnimation
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.transition.UniTransition
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UniCallbackWrapper
import org.json.JSONException
import java.util.Locale

/**
 * The node's layout children are also its DOM children, so DOM queries such as childNodes and
 * siblings read the PropsNode child list directly.
 */
open class DomNode(data: INodeData, var pageNode: PageNode, levelType: FlexNode.Level = FlexNode.Level.DEFALUT) : PropsNode(levelType), INode {

    companion object {
        val camelCaseWhiteList = listOf<String>()
        val camelCasePrefixWhiteList = listOf<String>("data-")
    }

    /*
     * 单线程
     * */
    val singleThread = pageNode.page.app.appConfig.singleThread

    var name: String = ""
    var type = "node"

    /*统一组件的style*/
    val componentStyle = io.dcloud.uts.Map<String, Any?>()
    /**
     * Hold component props produced while nodeMeasured is false: initProps and
     * updateStyle/updateAttrs store into them here instead of calling domManager.
     */
    val componentAttrs = io.dcloud.uts.Map<String, Any?>()
    /**
     * Passed to every UniDomPropsBinding update call next to the incoming props; this class never
     * writes to them itself.
     */
    val lockStyle = io.dcloud.uts.Map<String, Any>()
    val lockAttrs = io.dcloud.uts.Map<String, Any>()

    /**
     * While true, markUpdated returns early, so a dirty mark climbs the parent chain only when a
     * node turns from clean to updated; markUpdateSeen clears it.
     */
    private var nodeUpdated = true // first pass ensures a layout is done

    override var id: String = data.id

    override var ext: MutableMap<String, Any?> = mutableMapOf()

    final override var style: CSSStyleDeclaration = CSSStyleDeclaration(this)

    /*视图的属性*/
    final override var attributes: io.dcloud.uts.Map<String, Any?> = io.dcloud.uts.Map();

    override val dataset: MutableMap<String, Any?> = mutableMapOf();

    /**
     * Keys are camel-cased before applyDefaultStyle runs, so an override sees the initial style
     * and attributes; it runs inside this constructor, before any subclass property initializers.
     */
    init {
        style.putAll(data.style.convertCamelCase())
        attributes.putAll(data.attrs.convertCamelCase());
        applyDefaultStyle()
    }

    var domRect: DOMRect = DOMRect();

    /**
     * Listeners per event type in registration order. A key exists only while its list holds at
     * least one wrapper, which is why a missing key marks the first listener of a type.
     */
    private val mEventListeners = mutableMapOf<String, MutableList<UniCallbackWrapper>>()

    override var innerHTML: String? = null

    override var clientLeft: Float? = null

    override var clientTop: Float? = null

    override var clientWidth: Float? = null

    override var clientHeight: Float? = null

    /*动画*/
    var mUniTransition: UniTransition? = null;

    // region android组件相关
    internal var mComponent: IComponent? = null
    var canvas: DrawableCanvas? = null
        private set

    var isLayoutOnly = false

    var component: IComponent?
        get() = mComponent
        set(value) {
            mComponent = value;
        }

    private var mLazy = false

    /**
     * The setter copies the value to each direct child; DomNode children repeat this in their own
     * setter, so the whole subtree ends up with the same flag.
     */
    override var lazy: Boolean
        get() {
            return mLazy
        }
        set(value) {
            mLazy = value;
            val nodeCount = this.childCount
            for (i in 0..nodeCount - 1) {
                this.getChildNodeAt(i)?.let {
                    it.lazy = value
                }
            }
        }
    // endregion

    override val nodeId: String
        get() {
            return id
        }

    /**
     * The getter always derives the value from mParent, so anything assigned here is stored in the
     * backing field but never returned; the same holds for parentElement and isConnected.
     */
    override var parentNode: INode? = null
        get() {
            return mParent as? INode;
        }

    override var parentElement: INode? = null
        get() {
            return mParent as? INode;
        }

    override val previousSibling: INode?
        get() {
            val parent = mParent ?: return null
            val index = parent.indexOf(this)
            // An index of 0 (first child) or -1 (not found) both give null; for children [a, b,
            // c], b yields a.
            if (index <= 0) {
                return null
            }
            return parent.getChildAt(index - 1) as? INode;
        }

    override val nextSibling: INode?
        get() {
            val parent = getParent() ?: return null;
            val index = parent.indexOf(this);
            // For children [a, b, c], c has index 2 and 3 is not below childCount 3, so the result
            // is null.
            return if (index >= 0 && index + 1 < parent.childCount) parent.getChildNodeAt(index + 1) else null;
        }

    override val scrollLeft: Float = 0f

    override val scrollTop: Float = 0f

    override val scrollHeight: Float
        get() {
            val h = height
            // Layout height stays NaN until a layout has run, so an unmeasured node reports 0
            // instead of a NaN dimension.
            if (h.isNaN()) {
                return 0f
            }
            return UniUtil.value2dip(h)
        }

    override val scrollWidth: Float
        get() {
            val w = width
            if (w.isNaN()) {
                return 0f
            }
            return UniUtil.value2dip(w)
        }

    /**
     * Width, height, x and y come straight from the flex layout results of this node.
     */
    override val width: Float get() = layoutWidth

    override val height: Float get() = layoutHeight

    override val x: Float get() = layoutX

    override val y: Float get() = layoutY

    override val typeName: String get() = name

    override var nodeName: String? = null
        get() {
            // Locale.ROOT keeps the upper-casing independent of the device language, so "view"
            // always becomes "VIEW".
            return name.uppercase(Locale.ROOT)
        }

    override var tagName: String? = null
        get() {
            return name.uppercase(Locale.ROOT)
        }

    override fun getParent(): DomNode? {
        return super.getParent() as? DomNode;
    }

    override fun getChildNodeAt(i: Int): INode? {
        return this.getChildAt(i) as? INode;
    }

    override val firstChild: INode?
        get() {
            return childNodes.firstOrNull()
        }

    override val lastChild: INode?
        get() {
            return childNodes.lastOrNull()
        }

    /**
     * Appends at the end, since the index is always childCount. A child rejected by
     * checkChildrenTag is ignored and null is returned, while a child that already has a parent
     * raises an exception.
     */
    override fun insertBefore(child: INode): INode? {
        if (!checkChildrenTag(child.typeName)) {
            return null;
        }
        // Only DomNode instances can be inserted; any other INode fails this cast.
        val childNode = child as DomNode
        if (childNode.isConnected) {
            throw Throwable("Child already has a parent, it must be removed first.")
        }
        val index = this.childCount;
        pageNode.domManager.addChildAt(pageNode, childNode, this, index)
        // Propagates the dirty mark up to the root so the next render pass sees the new child.
        markUpdated();
        syncTabsStateOnPage(child);
        return child;
    }

    override fun insertBefore(child: INode, anchor: INode?): INode? {
        if (!checkChildrenTag(child.typeName)) {
            return null;
        }
        val childNode = child as DomNode
        if (childNode.isConnected) {
            throw Throwable("Child already has a parent, it must be removed first.")
        }
        // A null anchor or one that is not a child appends at the end; otherwise the anchor's
        // index is used. For [a, b, c] with anchor b the index is 1, so the new node lands at 1
        // and b moves to 2.
        val index = childNodes.indexOf(anchor).let { if (it ==-1 || anchor == null) this.childCount else indexOf(anchor as DomNode) }
        pageNode.domManager.addChildAt(pageNode, childNode, this, index)
        markUpdated();
        syncTabsStateOnPage(child);
        return child;
    }

    override val offsetLeft: Int
        get() {
            // Converts the cached px rectangle to dip and truncates the fraction through toInt.
            return UniUtil.px2dip(domRect.left).toInt()
        }

    override val offsetTop: Int
        get() {
            return UniUtil.px2dip(domRect.top).toInt()
        }

    override val offsetWidth: Int
        get() {
            return UniUtil.px2dip(width).toInt()
        }

    override val offsetHeight: Int
        get() {
            return UniUtil.px2dip(height).toInt()
        }

    override fun removeChild(child: INode): INode? {
        val childNode = child as DomNode
        val index = this.indexOf(childNode);
        // Only a real child is detached, first from the layout tree and then through domManager; a
        // node that is not a child yields null.
        val node = if (index >= 0) {
            val removedNode = removeChildAt(index) as INode
            pageNode.domManager.removeChild(pageNode.pageId, childNode, this)
            removedNode
        } else {
            null;
        };
        // Runs even when nothing was removed, so the node is marked updated and, if the argument
        // is a tabs node, the page's tabs reference is cleared.
        markUpdated()
        syncTabsStateOnPage(child, true);
        return node;
    }

    override fun setAttribute(name: String, value: Any) {
        // The attribute key is camel-cased, but a data- name also lands in dataset without the
        // prefix and lower-cased: "data-User-Id" is stored as dataset["user-id"].
        updateAttrs(mapOf(name.toCamelCase() to value))
        if (name.startsWith("data-", true)) {
            dataset[name.substring(5).lowercase()] = value
        }
    }

    override fun getAttribute(attributeName: String): Any? {
        return attributes[attributeName.toCamelCase()]
    }

    override val nextElementSibling: INode?
        get() {
            if (this.parentNode == null || this.parentNode?.childNodes.isNullOrEmpty()) {
                return null
            }
            val parent = this.parentNode!!
            val index = parent.childNodes.indexOf(this)
            return if (index == parent.childNodes.size - 1) {
                null
            } else {
                parent.childNodes[index + 1]
            }
        }

    override val previousElementSibling: INode?
        get() {
            if (this.parentNode == null || this.parentNode?.childNodes.isNullOrEmpty()) {
                return null
            }
            val parent = this.parentNode!!
            val index = parent.childNodes.indexOf(this)
            return if (index == 0) {
                null
            } else {
                parent.childNodes[index - 1]
            }
        }

    override fun removeAttribute(attrName: String) {
        // Sends a null value through updateAttrs, which camel-cases the key; how a null is applied
        // is up to UniDomPropsBinding.
        updateAttrs(mapOf<String, Any?>(attrName to null))
    }


    /**
     * Stores the values only in attributes, with no binding, no component update and no timing, so
     * the view is left unchanged.
     */
    fun updateAttrsWithoutRender(attrs: Map<String, Any?>) {
        if (attrs.isEmpty()) return
        val attrList = attrs.convertCamelCase();
        attributes.putAll(attrList);
    }

    override fun updateAttrs(attrs: Map<String, Any?>) {
        // Calls on a removed node are ignored; count and elapsed time are added to the page's
        // statistics.
        if (attrs.isEmpty() || destroy) return;
        pageNode.runUpdateAttrsCount += 1;

        pageNode.runUpdateAttrsTotalTime += AppTimeTrace.recordTimeMethod {
            val attrList = attrs.convertCamelCase();
            // Only the entries returned by checkUpdateProps are stored and bound; an empty result
            // ends the update.
            val checkData = UniDomPropsBinding.checkUpdateProps(this.attributes, attrList);
            if (checkData.isNotEmpty()) {
                this.attributes.putAll(checkData);
                var newAttrs = mutableMapOf<String, Any?>()
                UniDomPropsBinding.updateAttrProps(this, checkData, lockAttrs, newAttrs);
                if (newAttrs.isNotEmpty()) {
                    if (nodeMeasured) {
                        // renderFinish is true only when the body has no pending updates and a
                        // component exists and reports its render finished.
                        val renderFinish = (pageNode.bodyNode == null || !pageNode.bodyNode!!.hasUpdates()) && this.mComponent != null && mComponent!!.isRenderFinish
                        pageNode.domManager.updateAttrs(pageNode.pageId, this, newAttrs, renderFinish)
                    } else {
                        // Before measurement the props are buffered and later picked up with the
                        // other component props.
                        componentAttrs.putAll(newAttrs)
                    }
                }
            }
        }

    }

    override fun updateStyle(style: Map<String, Any?>) {
        if (style.isEmpty() || destroy) return;
        pageNode.runUpdateStyleCount += 1;

        pageNode.runUpdateStyleTotalTime += AppTimeTrace.recordTimeMethod {
            if (style.isNotEmpty()) {
                // The raw map is stored before any filtering, so the style declaration always
                // reflects the last values asked for, even when a transition animates toward them.
                this.style.putAll(style);
                var newStyle = mutableMapOf<String, Any?>();
                // The transition may take over the change, and what it returns is what gets bound.
                val checkStyle = startTransitionAnimation(style);
                if (checkStyle.isNotEmpty()) {
                    UniDomPropsBinding.updateStyleProps(this, checkStyle, lockStyle, newStyle);
                    if (newStyle.isNotEmpty()) {
                        if (nodeMeasured) {
                            val renderFinish = (pageNode.bodyNode == null || !pageNode.bodyNode!!.hasUpdates()) && mComponent != null && mComponent!!.isRenderFinish
                            pageNode.domManager.updateStyles(pageNode.pageId, this, newStyle, renderFinish)
                        } else {
                            componentStyle.putAll((newStyle))
                        }
                    }
                }
            }
        }

    }

    override fun getContainerView(function: (View?) -> Unit) {
        if (mComponent != null) {
            // With a host view, the callback runs later on the UI queue; otherwise it runs right
            // away with null, so callers must handle both timings.
            if (mComponent!!.hasHostView()) {
                UniSDKEngine.getQueueManager().runOnUIQueue {
                    function.invoke(mComponent!!.hostView!!)
                }
                return;
            }
        }
        function.invoke(null)
    }


    override val styleMap: MutableMap<String, Any?>
        get() = style.styleMap

    open fun setStyleProp(key: String, value: Any?, componentProps: MutableMap<String, Any?>?): Boolean {
        // Style props go to the PropsNode handler; attribute props below return false unless a
        // subclass handles them.
        return updateProps(key, value, componentProps)
    }


    override val attributeMap: MutableMap<String, Any?>
        get() {
            return attributes;
        }

    open fun setAttrProp(key: String, value: Any?, componentProps: MutableMap<String, Any?>?): Boolean {
        return false;
    }

    override fun <T : Event,R> addEventListener(type: String, listener: (T) -> R): UniCallbackWrapper {
        // Checked before the list is created, so only the first listener of a type triggers the
        // domManager registration below.
        val firstOfType = mEventListeners[type] == null
        if (mEventListeners[type] == null) {
            mEventListeners[type] = mutableListOf()
        }
        val wrapper = UniCallbackWrapper(listener)
        mEventListeners[type]?.add(wrapper)
        if (firstOfType) {
            // Registration with domManager is done only when the component already has a host
            // view.
            if (component?.hasHostView() == true) {
                pageNode.domManager.addEvent(this, type)
                markUpdated()
            }
        }
        return wrapper;
    }

    override fun addClickEventListener(listener: (MouseEvent) -> Unit):UniCallbackWrapper {
        // Same flow as addEventListener with the fixed type "click".
        val firstOfType = mEventListeners["click"] == null
        if (mEventListeners["click"] == null) {
            mEventListeners["click"] = mutableListOf()
        }
        val wrapper = UniCallbackWrapper(listener)
        mEventListeners["click"]?.add(wrapper)
        if (firstOfType) {
            if (component?.hasHostView() == true) {
                pageNode.domManager.addEvent(this, "click")
                markUpdated()
            }
        }
        return wrapper
    }

    override fun addTouchEventListener(type: String, listener: (TouchEvent) -> Unit): UniCallbackWrapper {
        val firstOfType = mEventListeners[type] == null
        if (mEventListeners[type] == null) {
            mEventListeners[type] = mutableListOf()
        }
        val wrapper = UniCallbackWrapper(listener)
        mEventListeners[type]?.add(wrapper)
        if (firstOfType) {
            if (component?.hasHostView() == true) {
                pageNode.domManager.addEvent(this, type)
                markUpdated()
            }
        }
        return wrapper
    }

    fun getUniCallbackWrapper(type: String) : UniCallbackWrapper? {
        // Returns the earliest registered wrapper, or null when the type has no listeners.
        return mEventListeners[type]?.get(0)
    }


    override fun removeEventListener(type: String) {
        // Drops every listener of the type and tells the component to stop delivering it.
        mEventListeners.remove(type)
        component?.removeEvent(type)
    }


    override fun <T : Event,R> removeEventListener(type: String, listener: (T) -> R) {
        val wrappers = mEventListeners[type]
        if (wrappers != null) {
            var currentWrapper: UniCallbackWrapper? = null
            // Matches by identity of the wrapped function; if the same function was added twice,
            // only the last matching wrapper is removed.
            wrappers.forEach { wrapper ->
                if (wrapper.holderFun === listener) {
                    currentWrapper = wrapper
                }
            }
            currentWrapper?.let { wrappers.remove(it) }
            // When the last wrapper goes, the type is removed entirely, including on the
            // component.
            if (wrappers.size == 0) {
                removeEventListener(type)
            }
        }
    }

    override fun removeEventListener(type: String, callbackWrapper: UniCallbackWrapper) {
        val wrappers = mEventListeners[type]
        if ( wrappers != null) {
            wrappers.remove(callbackWrapper)
            if (wrappers.size == 0) {
                removeEventListener(type)
            }
        }
    }

    override fun getEvents(): Set<String> {
        return mEventListeners.keys;
    }

    override fun dispatchEvent(type: String, value: Event) {
        // The first node to dispatch becomes target and currentTarget; values already set by a
        // caller are kept.
        if (value.target == null) {
            value.target = this
        }
        if (value.currentTarget == null) {
            value.currentTarget = this
        }
        // Reads as (singleThread and on UI thread) or on DOM thread: in those cases listeners run
        // right away; otherwise dispatch is posted to the DOM queue and this call returns first.
        if (singleThread && UniSDKEngine.getQueueManager().isOnUIThread() || UniSDKEngine.getQueueManager().isOnDomThread()) {
            dispatchEventWithBubble(type, value);
        } else {
            UniSDKEngine.getQueueManager().runOnDomQueue {
                dispatchEventWithBubble(type, value);
            }
        }
    }

    override fun dispatchEventWithBubble(type: String, value: Event) {
        // Iterating a copy lets listeners add or remove listeners during dispatch without breaking
        // the loop.
        mEventListeners[type]?.toList()?.forEach {
            it.invoke(value)
        }
        // Bubbling moves currentTarget to the parent and repeats until the root or until a
        // listener stops propagation.
        if (value.bubbles && !value.isStopPropagation) {
            value.currentTarget = this.parentNode
            this.parentNode?.dispatchEventWithBubble(type, value)
        }
    }

    override fun isEqualNode(otherNode: INode): Boolean {
        return this === otherNode
    }

    override var isConnected: Boolean = false
        get() {
            return getParent() !== null;
        }

    /**
     * Both lists refer to the mChildren list object held at construction; the cast does not check
     * the element types.
     */
    override var childNodes: List<INode> = mChildren as MutableList<INode>

    override var children: List<INode> = mChildren as MutableList<INode>

    override fun appendChild(aChild: INode) {
        this.insertBefore(aChild)
    }

    override fun contains(otherNode: INode): Boolean {
        // Identity search over this node and all of its descendants, depth first.
        return this === otherNode || childNodes.any { it.contains(otherNode) }
    }

    override fun hasChildNodes(): Boolean {
        return childNodes.isNotEmpty()
    }

    override fun replaceChild(newChild: INode, oldChild: INode): INode? {
        // The new child goes in before the old one, and the old child is then detached and
        // returned; a node that is not a child yields null with nothing inserted.
        if (indexOf(oldChild as DomNode) < 0) return null
        insertBefore(newChild, oldChild)
        return removeChild(oldChild)
    }

    override fun getAttributeNames(): Array<String> {
        return attributes.keys.toTypedArray();
    }

    override fun getBoundingClientRect(): DOMRect {
        // Converts the px rectangle to dip values without truncation, unlike the offset
        // properties.
        return DOMRect(
            UniUtil.value2dip(domRect.left),
            UniUtil.value2dip(domRect.top),
            UniUtil.value2dip(domRect.width),
            UniUtil.value2dip(domRect.height));
    }

    override fun invoke(method: String, vararg params: Any?): Any? {
        return null
    }

    open fun layoutBefore() {
        // A dirty layout sets the flag directly, without propagating it to ancestors.
        if (isDirty()) {
            nodeUpdated = true
        }
    }

    open fun layoutAfter() {

    }

    override fun hasAttribute(attName: String): Boolean {
        return attributes.containsKey(attName.toCamelCase())
    }

    override fun blur() {

    }

    override fun focus() {

    }

    override fun click() {

    }

    override fun scrollBy(x: Float, y: Float) {

    }

    override fun scrollTo(x: Float, y: Float) {

    }

    override fun syncStyle(style: Map<String, Any?>) {
        updateStyle(style)
    }

    var nodeMeasured = false;

    open fun markUpdated() {
        // For a chain root > a > b with everything clean, b.markUpdated marks b, a and root; a
        // second call stops at b.
        if (nodeUpdated) {
            return;
        }
        nodeUpdated = true;
        getParent()?.markUpdated()
    }

    open fun hasUpdates(): Boolean {
        // Reports pending work from this node's own flag, a fresh layout result, or a dirty
        // layout.
        return nodeUpdated || hasNewLayout() || isDirty();
    }

    open fun markUpdateSeen() {
        // Clears only this node; children keep their own flags.
        nodeUpdated = false;
        if (hasNewLayout()) {
            markLayoutSeen()
        }
    }

    var destroy = false

    override fun remove() {
        var nodeCount = this.childCount
        // Children are removed from last to first so each index stays valid while the list
        // shrinks.
        for (i in nodeCount-1 downTo 0) {
            val curChild = this.getChildAt(i) as INode
            curChild.remove()
        }
        // Detach first, then release listeners, transition and canvas; the destroy flag makes
        // later updateAttrs/updateStyle calls no-ops.
        this.getParent()?.removeChild(this)
        destroy()
        mParent = null;
        destroy = true;
        // 放到主线程销毁
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            component?.destroy()
            mComponent = null
        } else {
            UniSDKEngine.getQueueManager().runOnUIQueue {
                // 销毁自身
                component?.destroy()
                mComponent = null
            }
        }
        syncTabsStateOnPage(this, true);
    }

    override fun cloneNode(): INode {
        // Always builds a plain DomNode with the same id, name, attributes and style; children,
        // listeners and the subclass type are not carried over.
        return DomNode(NodeData(id, name, attributes as Map<String, Any>, style.styleMap as Map<String, Any>), pageNode);
    }

    override fun isDestroy(): Boolean {
        return destroy || super.isDestroy()
    }

    override fun destroy() {
        super.destroy();
        mEventListeners.clear()
        mUniTransition?.cancel();
        canvas?.destroy()
    }

    open fun applyDefaultStyle(){}

    fun initProps() {
        // Binds the full current style and attributes into the buffered component props, then
        // builds the transition from the style.
        UniDomPropsBinding.updateStyleProps(this, style.styleMap, lockStyle, componentStyle)
        UniDomPropsBinding.updateAttrProps(this, this.attributes, lockAttrs, componentAttrs)
        parseAnimation()
    }

    private fun parseAnimation() {
        mUniTransition = UniTransition.fromMap(style.styleMap, this);
    }

    /*处理样式或属性过滤一些不可以使用的样式
    * 是否支持动画*/
    protected fun startTransitionAnimation(styles: Map<String, Any?>): Map<String, Any?> {
        // With a transition, its parameters are updated from the incoming styles. Without a
        // component, the original map is returned. When a transition property is present, the
        // transition starts and the updated map is returned. Without a transition, one is built
        // from these styles and the map is returned unchanged.
        if (mUniTransition != null) {
            // A LinkedHashMap argument is used in place, so the transition's updates also change
            // the caller's map.
            var updateStyles = when (styles) {
                is LinkedHashMap<*, *> -> styles as MutableMap<String, Any?>
                else -> styles.toMutableMap()
            }
            mUniTransition!!.updateTranstionParams(updateStyles);
            if (mComponent == null) {
                return styles
            }
            val hasTransitionProperty = mUniTransition!!.hasTransitionProperty(updateStyles);
            if (hasTransitionProperty) {
                mUniTransition!!.startTransition(updateStyles);
                return updateStyles;
            }
        } else {
            mUniTransition = UniTransition.fromMap(styles, this);
        }
        return styles;
    }

    @Throws(JSONException::class)
    fun animate(keyframes: List<Map<String, Any?>>, options: Any): IAnimation {
        // Each call creates a new animation bound to this node; invalid keyframes or options may
        // raise JSONException.
        return UniAnimation(keyframes, options, this);
    }

    open fun checkChildrenTag(name: String): Boolean {
        // Hook for subclasses; the default accepts any child tag.
        return true;
    }

    private fun syncTabsStateOnPage(node: INode, removed: Boolean = false) {
        // The page keeps a single tabs node: adding one replaces it, and removing any tabs node
        // clears it.
        if (node is ITabsNode) {
            if (removed) {
                pageNode.page.tabsNode = null;
            } else {
                pageNode.page.tabsNode = node;
            }
        }
    }

    override fun getDrawableContext(): DrawableContext {
        // The canvas is created on first use, reused afterwards, and released in destroy.
        if (canvas == null) {
            canvas = DrawableCanvas(this)
        }
        return canvas!!
    }

}
