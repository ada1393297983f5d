/*
 * Swiper item node that always fills its swiper: width and height are locked and defaulted to
 * 100%, flex sizing keys are ignored, and the itemId attribute is exposed so the parent swiper can
 * match it.
 */
package io.dcloud.uniapp.dom.node.swiper

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.util.UniUtil

class SwiperItemNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode) {

    init {
        lockStyle["width"] = "100%"
        lockStyle["height"] = "100%"
        // nor do the items shrink to share the swiper's height between them
        setFlexShrink(0f)
    }

    /**
     * Returning true reports the four flex keys as handled without passing them on, so they never
     * reach the item's style.
     */
    override fun setStyleProp(key: String, value: Any?, componentProps: MutableMap<String, Any?>?): Boolean {
        return when (key) {
            "flex" -> true
            "flexGrow" -> true
            "flexShrink" -> true
            "flexBasis" -> true
            else -> super.setStyleProp(key, value, componentProps)
        }
    }

    override fun applyDefaultStyle() {
        style.set("width", "100%")
        style.set("height", "100%")
    }

    fun getItemId(): String {
       return UniUtil.getString(attributes["itemId"]) ?: ""
    }
}
