/*
 * Turns a DOM node into its UI component by matching the node's tag name. Each built-in tag gets
 * its own component class, built from the page proxy and a BasicComponentData made of the node's
 * id and the node. The tag name alone picks the class; no other field of the node is read here.
 * Any other tag is looked up in UniComponentRegistry, and the registered holder's createInstance
 * builds the component.
 */
package io.dcloud.uniapp.ui.component

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.ui.component.list.ListItemComponent
import io.dcloud.uniapp.ui.component.list.ListViewComponent
import io.dcloud.uniapp.ui.component.swiper.SwiperComponent2
import io.dcloud.uniapp.ui.component.swiper.SwiperItemComponent

class UniComponentFactory {

    companion object {
        /**
         * Returns null when the tag is neither built in nor registered, so callers must handle a
         * missing component.
         */
        fun newInstance(proxy: PageProxy, node: DomNode): IComponent? {
            return when (node.name) {
                "view" -> {
                    ViewComponent(proxy, BasicComponentData(node.id, node))
                }
                "scroll-view" -> {
                    ScrollerComponent(proxy, BasicComponentData(node.id, node))
                }
                "list-view" -> {
                    ListViewComponent(proxy, BasicComponentData(node.id, node))
                }
                "list-item" -> {
                    ListItemComponent(proxy, BasicComponentData(node.id, node))
                }
                "text" -> {
                    TextComponent(proxy, BasicComponentData(node.id, node))
                }
                "input" -> {
                    InputComponent(proxy, BasicComponentData(node.id, node))
                }
                "barcode" -> {
                    BarcodeComponent(proxy, BasicComponentData(node.id, node))
                }
                "image" -> {
                    ImageComponent(proxy, BasicComponentData(node.id, node))
                }
                "textarea" -> {
                    TextareaComponent(proxy, BasicComponentData(node.id, node))
                }
                "web-view" -> {
                    WebViewComponent(proxy, BasicComponentData(node.id, node))
                }
                "swiper" -> {
                    // The swiper tag maps to SwiperComponent2.
                    SwiperComponent2(proxy, BasicComponentData(node.id, node))
                }
                "swiper-item" -> {
                    SwiperItemComponent(proxy, BasicComponentData(node.id, node))
                }
                "tabs" -> {
                    TabComponent(proxy, BasicComponentData(node.id, node))
                }
                "sticky-view" -> {
                    StickyViewComponent(proxy, BasicComponentData(node.id, node))
                }
                "rich-text" -> {
                    RichTextComponent(proxy, BasicComponentData(node.id, node))
                }
                else -> {
                    // run yields createInstance's result, or null through ?. if no holder is
                    // registered for this name.
                    UniComponentRegistry.getComponentHolder(node.name)?.run {
                        this.createInstance(proxy, node)
                    }
                }
            }
        }
    }
}
