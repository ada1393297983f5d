/*
 * Helpers that build NodeData from a raw node map and compute a component's content size from its
 * layout size.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import io.dcloud.uniapp.dom.node.NodeData
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IComponentData

object DomUtil {
    /**
     * data carries the node's "attrs" and "style" maps.
     */
    @Suppress("UNCHECKED_CAST")
    fun getNodeData(id: String, tagName: String, data: Map<String, Any?>): INodeData {
        // A missing or non-map attrs or style becomes an empty map; the types of the map entries
        // are not checked.
        return NodeData(id, tagName, data["attrs"] as? Map<String, Any> ?: mapOf(), data["style"] as? Map<String, Any> ?: mapOf())
    }

    fun getContentWidth(component: IComponent): Float {
        // Padding and border come off both sides: width 100 with padding 10 and border 1 per side
        // gives 78.
        return component.componentData.run { layoutWidth - insets(this, Edge.EDGE_LEFT) - insets(this, Edge.EDGE_RIGHT) }
    }

    fun getContentHeight(component: IComponent): Float {
        return component.componentData.run { layoutHeight - insets(this, Edge.EDGE_TOP) - insets(this, Edge.EDGE_BOTTOM) }
    }

    private fun insets(data: IComponentData, edge: Edge): Float {
        return data.getPadding(edge) + data.getBorder(edge)
    }
}
