/*
 * Scrollable container node. It tracks the scrollX and scrollY attributes so it can pick a default
 * flex direction before layout, and it pins refresher-slot children to absolute position. It also
 * connects nested scrolling and scroll geometry to the platform view. Nested-scroll deltas go out
 * as DOM events in dip, and the consumed amounts come back to the caller in px. Scrolling and
 * scroll-size reads go through a BasicScrollContaierComponent's inner view; without one they do
 * nothing or fall back to the node's own size.
 */
package io.dcloud.uniapp.dom.node

import android.view.View

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.flexbox.FlexCSSDirection
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.NestedPreScrollEvent
import io.dcloud.uniapp.runtime.StartNestedScrollEvent
import io.dcloud.uniapp.ui.component.BasicScrollContaierComponent
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.view.list.IListView
import io.dcloud.uniapp.ui.view.scroller.IScrollerView
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UniCallbackWrapper

open class ScrollerNode(
    data: INodeData,
    pageNode: PageNode
) : DomNode(data, pageNode) {
    /**
     * Both attributes start as "0" on every new node.
     */
    init {
        attributes["scrollTop"] = "0"
        attributes["scrollLeft"] = "0"
    }

    override fun applyDefaultStyle() {
        style.set("overflow", "scroll")
    }
    /**
     * Defaults mean a node with neither attribute set scrolls vertically; only setAttrProp changes
     * these flags.
     */
    private var scrollY = true
    private var scrollX = false

    override fun layoutBefore() {
        // 初始化时，未触发setStyle事件的话规则为：
        //  如果同时设定了 scroll-x scroll-y 或 都没设定 （即 不设）或 仅设置了 scroll-y ，则 flex-direction 默认设为column，
        // 否则只设置了scroll-x的时候，flex-direction 默认设为 row
        if (style["flexDirection"] == null) {
            // The three cases reduce to "scrollY or not scrollX", so row is chosen only when
            // scrollX alone is true; for example scrollX=true, scrollY=false gives row, and all
            // other combinations give column.
            if (scrollY && !scrollX || scrollY && scrollX || !scrollY && !scrollX) {
                if (flexDirection != FlexCSSDirection.COLUMN) {
                    // 无需判定，强制纠正
                    lockStyle["flexDirection"] = "column"
                    this.flexDirection = FlexCSSDirection.COLUMN
                }
            } else if (scrollX && flexDirection != FlexCSSDirection.ROW) {
                lockStyle["flexDirection"] = "row"
                this.flexDirection = FlexCSSDirection.ROW
            }
        }
        // The base layout step runs after the direction is locked, so it sees the corrected value.
        super.layoutBefore()
    }

    override fun appendChild(aChild: INode) {
        // Only DomNode children whose slot is "refresher" are made absolute and lazy, which takes
        // them out of the flex flow of the scrolling content.
        if (UniUtil.getString(aChild.getAttribute("slot")) == "refresher" && aChild is DomNode) {
            aChild.lockStyle["position"] = "absolute"
            aChild.lazy = true
            aChild.setPosition("absolute")
        }
        super.appendChild(aChild)
    }

    override fun setAttrProp(
        key: String,
        value: Any?,
        componentProps: MutableMap<String, Any?>?
    ): Boolean {
        // Returning true marks the key as handled, so the base class never processes scrollY or
        // scrollX; the current flag is the default passed to the conversion.
        if (key == "scrollY") {
            scrollY = UniUtil.getBoolean(value, scrollY)
            componentProps?.set(key, value)
            markUpdated()
            return true
        } else if (key == "scrollX") {
            scrollX = UniUtil.getBoolean(value, scrollX)
            componentProps?.set(key, value)
            markUpdated()
            return true
        }
        return super.setAttrProp(key, value, componentProps)
    }

    /**
     * Returns false unless an element with this id exists and a "startnestedscroll" listener is
     * registered; otherwise the listener's return value is converted to Boolean with false as
     * default.
     */
    fun startNestedScroll(id: String): Boolean {
        val elementById = pageNode.document.getElementById(id)
        val uniCallbackWrapper = getUniCallbackWrapper("startnestedscroll")
        if (elementById != null && uniCallbackWrapper != null) {
            return UniUtil.getBoolean(uniCallbackWrapper.invoke(StartNestedScrollEvent("startnestedscroll", elementById)), false)
        }
        return false
    }

    /**
     * Deltas are carried in dip, while consumed() converts the listener's dip values back to whole
     * px; if the listener never calls consumed(), both stay 0.
     */
    class NodeNestedPreScrollEvent(deltaX: Float, deltaY: Float): NestedPreScrollEvent("nestedprescroll", deltaX, deltaY) {
        var consumedX = 0
        var consumedY = 0
        override fun consumed(x: Float, y: Float) {
            consumedX = UniUtil.value2px(x).toInt()
            consumedY = UniUtil.value2px(y).toInt()
        }
    }
    /**
     * Incoming px deltas are converted to dip, dispatched, and the consumed values are read right
     * after dispatchEvent returns, so only consumption recorded during dispatch is reported; with
     * no consuming listener the callback gets (0, 0).
     */
    fun nestedPreScroll(deltaX: Int, deltaY: Int, callback: (Int, Int) -> Unit) {
        val event = NodeNestedPreScrollEvent(UniUtil.value2dip(deltaX), UniUtil.value2dip(deltaY))
        this.dispatchEvent(event.type, event)
        callback(event.consumedX, event.consumedY)
    }

    fun stopNestedScroll() {
        val event = Event("stopnestedscroll")
        this.dispatchEvent(event.type, event)
    }

    /**
     * The call is silently ignored off the UI thread or without an inner view; dip arguments are
     * converted to px and truncated to Int.
     */
    override fun scrollBy(x: Float, y: Float) {
        val component = component
        if (component == null || component !is BasicScrollContaierComponent<*>) {
            return
        }
        val innerView = component.getInnerView()
        if (innerView == null || !UniSDKEngine.getQueueManager().isOnUIThread()) {
            return
        }
        innerView.scrollBy(UniUtil.value2px(x).toInt(), UniUtil.value2px(y).toInt())
    }

    override fun scrollTo(x: Float, y: Float) {
        val component = component
        if (component == null || component !is BasicScrollContaierComponent<*>) {
            return
        }
        val innerView = component.getInnerView()
        if (innerView == null || !UniSDKEngine.getQueueManager().isOnUIThread()) {
            return
        }
        innerView.scrollTo(UniUtil.value2px(x).toInt(), UniUtil.value2px(y).toInt())
    }


    /**
     * Scroller and list views report content height in px, which is converted to dip. Other views
     * use the node height with NaN replaced by 0. Without an inner view, the height is converted
     * directly with no NaN check.
     */
    override val scrollHeight: Float get() {
        val component = component
        if (component != null && component is BasicScrollContaierComponent<*>) {
            val innerView = component.getInnerView()
            if (innerView != null) {
                var result: Number = when (innerView) {
                    is IScrollerView -> {
                        innerView.getScrollHeight()
                    }

                    is IListView -> {
                        innerView.getScrollHeight()
                    }

                    else -> {
                        height.let { if (it.isNaN()) 0f else it }
                    }
                }
                return UniUtil.value2dip(result)
            }
        }
        return UniUtil.value2dip(height)
    }

    override val scrollLeft: Float get() {
        return UniUtil.getFloat(componentAttrs["scrollLeft"], 0f)
    }

    /**
     * Reads the component-side attribute map, giving 0 when the value is missing or not numeric.
     */
    override val scrollTop: Float get() {
        return UniUtil.getFloat(componentAttrs["scrollTop"], 0f)
    }

    /**
     * Mirrors scrollHeight, using content width and the node width as the fallback.
     */
    override val scrollWidth: Float get() {
        val component = component
        if (component != null && component is BasicScrollContaierComponent<*>) {
            val innerView = component.getInnerView()
            if (innerView != null) {
                var result: Number = when (innerView) {
                    is IScrollerView -> {
                        innerView.getScrollWidth()
                    }

                    is IListView -> {
                        innerView.getScrollWidth()
                    }

                    else -> {
                        width.let { if (it.isNaN()) 0f else it }
                    }
                }
                return UniUtil.value2dip(result)
            }
        }
        return UniUtil.value2dip(width)
    }
}
