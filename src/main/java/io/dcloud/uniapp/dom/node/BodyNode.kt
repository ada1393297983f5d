/*
 * Root-level DOM node for a page body, typed "body_node".
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.dom.flexbox.FlexNode
import io.dcloud.uniapp.interfaces.INodeData

class BodyNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode, FlexNode.Level.ROOT) {
    init {
        type = "body_node"
    }
}
