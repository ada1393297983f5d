/*
 * Scroller node whose checkChildrenTag accepts only "list-item" children and rejects every other
 * tag.
 */
package io.dcloud.uniapp.dom.node.list

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.dom.node.ScrollerNode
import io.dcloud.uniapp.interfaces.INodeData

class ListNode(
  nodeData: INodeData,
  pageNode: PageNode,
) : ScrollerNode(nodeData, pageNode) {

  override fun checkChildrenTag(name: String): Boolean {
    return when (name) {
      "list-item" -> true
      else -> false
    }
  }


}
