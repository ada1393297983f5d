/*
 * DOM node for an image whose checkChildrenTag answers false for every name.
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.interfaces.INodeData

class ImageNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode) {
    override fun checkChildrenTag(name: String): Boolean {
        return false
    }
}
