/*
 * Renders a demo page for the CSS margin shorthand: two labelled gray 500rpx squares, each
 * stacking three green boxes whose middle one gets a margin, first 50rpx, then 10%. The render
 * method builds a fixed tree, and the companion object supplies the "common" class rules the boxes
 * name.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

open class GenPagesCSSMarginMargin : BasePage {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    override fun `$render`(): VNode {
        // The inline styles recolour only the outer boxes, so the middle box keeps the class
        // green. Three 100rpx boxes plus 50rpx above and below the middle one fill 400rpx of the
        // 500rpx square.
        return createElementVNode("view", utsMapOf("style" to "flex-grow: 1;"), utsArrayOf(
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("text", null, "margin: 50rpx"),
                createElementVNode("view", utsMapOf("style" to "width: 500rpx;height: 500rpx;background-color: gray;"), utsArrayOf(
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: red;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "margin: 50rpx;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: blue;"))
                ))
            )),
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("text", null, "margin: 10%"),
                createElementVNode("view", utsMapOf("style" to "width: 500rpx;height: 500rpx;background-color: gray;"), utsArrayOf(
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: red;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "margin: 10%;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: blue;"))
                ))
            ))
        ))
    }
    companion object {
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                // Page rules come first and GenApp.styles second. The getter rebuilds the merged
                // map on every read.
                return normalizeCssStyles(utsArrayOf(
                    styles0
                ), utsArrayOf(
                    GenApp.styles
                ))
            }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The rules are nested three levels: class name, then an inner key, then the
                // camelCase property map.
                return utsMapOf("common" to utsMapOf("" to utsMapOf("height" to "100rpx", "backgroundColor" to "#008000")))
            }
    }
}
