/*
 * Adapts a layout node to the IComponentData interface that components read and write, holding the
 * node only through a weak reference so it does not keep the node alive. Every accessor
 * dereferences that reference on each call and falls back to a neutral value (0f, false, an empty
 * map or set, null) when the node is gone. Many accessors also require a DomNode that is not
 * destroyed, while geometry, lazy, updateStyle and updateAttrs accept any INode. The class also
 * serves as the flex measure callback: setMeasureFunction registers it on the node, and measure
 * forwards to the component's ComponentMeasureFunction.
 */
package io.dcloud.uniapp.ui.component

import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.flexbox.FlexNodeAPI
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.dom.flexbox.FlexOutput
import io.dcloud.uniapp.dom.flexbox.FlexPositionType
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.ScrollerNode
import io.dcloud.uniapp.runtime.DrawableContext
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.Map
import java.lang.ref.WeakReference

class BasicComponentData(override var id: String, node: INode): IComponentData, FlexNodeAPI.MeasureFunction {

    /**
     * Weak, so this object does not own the node. clear() drops the reference explicitly, and
     * every accessor then returns its fallback.
     */
    private val mNode = WeakReference<INode>(node)

    /**
     * 是否与父元素layer在同一层，或左右
     */
    override var hostToParent: Boolean = true
        get() {
            val node = mNode.get()
            if (node != null) {
                return UniUtil.getBoolean(node.styleMap["hostToParent"], true)
            }
            return true
        }

    val node: INode?
        get() {
            return mNode.get()
        }

    override val type: String
        get() {
            val node = mNode.get()
            if (node is DomNode) {
                return node.type
            }
            return "node"
        }

    override var lazy: Boolean
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.lazy
            }
            return false
        }
        set(value) {
            val node = mNode.get()
            if (node != null) {
                node.lazy = value
            }
        }

    override val layoutWidth: Float
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.width
            }
            return 0f
        }
    override val layoutHeight: Float
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.height
            }
            return 0f
        }

    override val layoutX: Float
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.x
            }
            return 0f
        }

    override val layoutY: Float
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.y
            }
            return 0f
        }

    override val pageX: Float
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.offsetLeft.toFloat()
            }
            return 0f
        }

    override val pageY: Float
        get() {
            val node = mNode.get()
            if (node != null) {
                return node.offsetTop.toFloat()
            }
            return 0f
        }

    override val styleMap: Map<String, Any?>
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.componentStyle
            }
            // The fallback is a new empty Map on each call, so entries written into it are not
            // kept.
            return Map<String, Any?>()
        }

    override val attrsMap: Map<String, Any?>
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.componentAttrs
            }
            return Map<String, Any?>()
        }

    override val events: Set<String>
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.getEvents()
            }
            return setOf()
        }
    override val extraData: Any?
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.data
            }
            return null
        }

    override fun getBorder(edge: FlexNodeStyle.Edge): Float {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            return node.getBorder(edge)
        }
        return 0f
    }

    override fun getPadding(edge: FlexNodeStyle.Edge): Float {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            return node.getPadding(edge)
        }
        return 0f
    }

    override fun getMargin(edge: FlexNodeStyle.Edge): Float {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            return node.getMargin(edge)
        }
        return 0f
    }

    override val drawableContext: DrawableContext?
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.canvas as DrawableContext?
            }
            return null
        }


    /**
     * Stored even when the node is gone, but only a live DomNode gets this object registered as
     * its measure callback.
     */
    var componentMeasureFunction: ComponentMeasureFunction? = null
    override fun setMeasureFunction(function: ComponentMeasureFunction?) {
        this.componentMeasureFunction = function;
        val nodeAPI: INode? = mNode.get();
        if (nodeAPI == null || nodeAPI !is DomNode || nodeAPI.isDestroy) {
            return;
        }
        if (componentMeasureFunction != null) {
            // The node receives this object, not the function itself, so every measure pass goes
            // through measure below, which checks the function and the component again.
            nodeAPI.setMeasureFunction(this)
        }else {
            nodeAPI.setMeasureFunction(null)
        }
    }

    /**
     * Events for a destroyed or missing node are dropped without error.
     */
    override fun dispatchEvent(type: String, value: Event) {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            node.dispatchEvent(type, value)
        }
    }

    override fun setStyleHeight(height: Float) {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            node.setStyleHeight(height)
        }
    }

    override fun setStyleWidth(width: Float) {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            node.setStyleWidth(width)
        }
    }

    /**
     * Unlike the DomNode-only methods, style and attribute updates reach any INode still
     * referenced, with no destroy check.
     */
    override fun updateStyle(style: kotlin.collections.Map<String, Any?>) {
        val node = mNode.get()
        if (node != null) {
            node.updateStyle(style)
        }
    }

    override fun updateAttrs(attrs: kotlin.collections.Map<String, Any?>) {
        val node = mNode.get()
        if (node != null) {
            node.updateAttrs(attrs)
        }
    }

    override fun updateAttrsWithoutRender(attrs: kotlin.collections.Map<String, Any?>) {
        val node = mNode.get() as? DomNode
        if (node != null && !node.isDestroy) {
            // The attributes are merged into componentAttrs before the node's own update, so
            // attrsMap returns the new values during and after that call.
            node.componentAttrs.putAll(attrs)
            node.updateAttrsWithoutRender(attrs)
        }
    }


    /**
     * Fixed and sticky are read from positionType, and a destroyed or missing node is neither.
     */
    override val isFixed: Boolean
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.positionType == FlexPositionType.FIXED
            }
            return false
        }

    override val isSticky: Boolean
        get() {
            val node = mNode.get()
            if (node is DomNode && !node.isDestroy) {
                return node.positionType == FlexPositionType.STICKY
            }
            return false
        }

    /**
     * The measure function is detached first because setMeasureFunction needs the node reference.
     * After mNode.clear() it could no longer reach the node to unregister this callback.
     */
    override fun clear() {
        if (componentMeasureFunction != null) {
            setMeasureFunction(null)
        }
        mNode.clear()
    }

    override fun markDirty() {
        val node = mNode.get()
        if (node is DomNode && !node.isDestroy) {
            node.dirty()
        }
    }

    override fun measure(
        node: FlexNodeAPI<*>,
        width: Float,
        widthMode: FlexMeasureMode,
        height: Float,
        heightMode: FlexMeasureMode
    ): Long {
        // Uses the node handed in by the layout pass, not mNode. Without a function, or without a
        // component on that node, the offered size is returned as is: offered 100 by 50, the
        // output packs 100 and 50 whatever the modes are.
        if ((componentMeasureFunction != null) && (node is DomNode) && (node.component != null)){
            return componentMeasureFunction!!.measure(
                node.component!!,
                width,
                widthMode,
                height,
                heightMode
            )
        }else {
            return FlexOutput.make(width, height)
        }
    }

    override fun startNestedScroll(id: String): Boolean {
        // Nested scrolling applies only to a live ScrollerNode. Otherwise startNestedScroll
        // reports false, and nestedPreScroll never calls its callback.
        val node = mNode.get()
        if (node is ScrollerNode && !node.isDestroy) {
            return node.startNestedScroll(id)
        }
        return false
    }

    override fun nestedPreScroll(dx: Int, dy: Int, callback: (Int, Int) -> Unit) {
        val node = mNode.get()
        if (node is ScrollerNode && !node.isDestroy) {
            return node.nestedPreScroll(dx, dy, callback)
        }
    }

    override fun stopNestedScroll() {
        val node = mNode.get()
        if (node is ScrollerNode && !node.isDestroy) {
            return node.stopNestedScroll()
        }
    }
}
