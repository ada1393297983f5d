/*
 * Swiper container node that accepts only swiper-item children and keeps its current attribute in
 * step with currentItemId. After each item is inserted, if that item's id equals currentItemId,
 * the item's index is written to current.
 */
package io.dcloud.uniapp.dom.node.swiper

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.util.UniUtil

class SwiperNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode) {


    fun getCurrentItemId(): String {
        var ret = UniUtil.getString(attributes["currentItemId"])

        if (ret.isNullOrEmpty()) {
            ret = ""
        }
        return ret
    }

    /**
     * -1 means the current attribute has not been set.
     */
    fun getCurrent(): Int {
        return if (attributes.containsKey("current")) {
            UniUtil.getInt(attributes["current"])
        } else {
            -1
        }
    }

    override fun dispatchEvent(type: String, value: Event) {
        super.dispatchEvent(type, value)
    }

    /**
     * Children that are not swiper items are dropped and null is returned. initCurrentItemId runs
     * after the insert so that indexOf can find the child.
     */
    override fun insertBefore(child: INode): INode? {
        if (child is SwiperItemNode) {
            val ret = super.insertBefore(child)
            initCurrentItemId(child)
            return ret
        }
        return null
    }

    override fun insertBefore(child: INode, anchor: INode?): INode? {
        if (child is SwiperItemNode) {
            val ret = super.insertBefore(child, anchor)
            initCurrentItemId(child)
            return ret
        }
        return null
    }

    override fun checkChildrenTag(name: String): Boolean {
        return name == "swiper-item"
    }

    private fun initCurrentItemId(child: SwiperItemNode) {
        // Example: currentItemId "b" with items "a" then "b" inserted. Inserting "b" gives index
        // 1, so current is set to 1 unless it is already 1. An empty currentItemId never matches.
        if (!UniUtil.isEmpty(getCurrentItemId()) && child.getItemId() ==  getCurrentItemId()) {
            val index = indexOf(child)
            if (getCurrent() != index) {
                setAttribute("current", index)
            }
        }
    }
}
