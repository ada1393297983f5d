/*
 * Renders a demo page for margin-left: two labelled gray 500rpx squares, each stacking three green
 * boxes whose middle one is shifted right, first by 50rpx, then by 10%. The render method builds a
 * fixed tree, and the companion object supplies the "common" class rules the boxes name.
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

open class GenPagesCSSMarginMarginLeft : BasePage {
    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    override fun `$render`(): VNode {
        // Only the outer boxes are recoloured inline, so the shifted middle box keeps the class
        // green. A left margin adds no height, so each stack stays 300rpx tall inside the 500rpx
        // square.
        return createElementVNode("view", utsMapOf("style" to "flex-grow: 1;"), utsArrayOf(
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("text", null, "margin-left: 50rpx"),
                createElementVNode("view", utsMapOf("style" to "width: 500rpx;height: 500rpx;background-color: gray;"), utsArrayOf(
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: red;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "margin-left: 50rpx;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: blue;"))
                ))
            )),
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("text", null, "margin-left: 10%"),
                createElementVNode("view", utsMapOf("style" to "width: 500rpx;height: 500rpx;background-color: gray;"), utsArrayOf(
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "background-color: red;")),
                    createElementVNode("view", utsMapOf("class" to "common", "style" to "margin-left: 10%;")),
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
                // Every box sharing this class is 100rpx tall, and the class rule provides the
                // green that the inline styles leave unset on the middle box.
                return utsMapOf("common" to utsMapOf("" to utsMapOf("height" to "100rpx", "backgroundColor" to "#008000")))
            }
    }
}
