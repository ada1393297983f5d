package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.ScrollEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

/**
 * One scrolling column of a PickerView. The row under the indicator is the current index; the
 * column takes its start value from the PickerView and reports a scroll that settles on a new row.
 */
open class UniPickerViewColumn : VueComponent {
    constructor(instance: ComponentInternalInstance) : super(instance) {
        onMounted(fun() {
            `$dispatch`(this, "PickerView", "_pickerViewUpdateHandler", this, "add")
            this.`$`.`$waitNativeRender`(fun() {
                this.indicatorHeight = (this.`$refs`["indicator"] as INode).offsetHeight
                this.padding = ((this.`$el` as INode).offsetHeight - this.indicatorHeight.toInt()) / 2
                nextTick(fun() {
                    this.setCurrent(this.getPickerView()?.getItemValue(this) ?: 0)
                })
            })
        }, instance)
        onBeforeUnmount(fun() {
            `$dispatch`(this, "PickerView", "_pickerViewUpdateHandler", this, "remove")
        }, instance)
    }
    override fun `$render`(): VNode {
        val picker = this.getPickerView()
        val padding = "height:" + this.padding + "px"
        return createElementVNode("view", utsMapOf("class" to "uni-picker-view-column"), utsArrayOf(
            createElementVNode("scroll-view", utsMapOf("ref" to "scroller", "class" to "uni-picker-view-group", "showScrollbar" to false, "scrollWithAnimation" to true, "onScrollend" to this._onScrollend), utsArrayOf(
                createElementVNode("view", utsMapOf("style" to normalizeStyle(padding)), null, 4),
                renderSlot(this.`$slots`, "default"),
                createElementVNode("view", utsMapOf("style" to normalizeStyle(padding)), null, 4)
            ), 8, utsArrayOf("onScrollend")),
            createElementVNode("view", utsMapOf("class" to "uni-picker-view-mask-top", "style" to normalizeStyle(padding + ";" + (picker?.maskTopStyle ?: ""))), null, 4),
            createElementVNode("view", utsMapOf("ref" to "indicator", "class" to "uni-picker-view-indicator", "style" to normalizeStyle("top:" + this.padding + "px;" + (picker?.indicatorStyle ?: ""))), null, 4),
            createElementVNode("view", utsMapOf("class" to "uni-picker-view-mask-bottom", "style" to normalizeStyle(padding + ";" + (picker?.maskBottomStyle ?: ""))), null, 4)
        ))
    }
    open var current: Number by `$data`
    open var indicatorHeight: Number by `$data`
    open var padding: Number by `$data`
    override fun data(): Map<String, Any?> {
        return utsMapOf("current" to 0, "indicatorHeight" to 44, "padding" to 0)
    }
    open var getPickerView = fun(): UniPickerView? {
        var parent = this.`$parent`
        while (parent != null && parent !is UniPickerView) {
            parent = parent.`$parent`
        }
        return parent as UniPickerView?
    }
    // Called by the PickerView when its value changes: scrolls the given row under the indicator.
    open var setCurrent = fun(current: Number) {
        this.current = current
        (this.`$refs`["scroller"] as INode?)?.setAttribute("scrollTop", current.toDouble() * this.indicatorHeight.toDouble())
    }
    // Settles on the nearest row; only a change of row is reported to the PickerView.
    open var _onScrollend = fun(event: ScrollEvent) {
        val index = Math.max(0, Math.round(event.detail.scrollTop / this.indicatorHeight.toFloat()))
        val changed = index != this.current.toInt()
        this.setCurrent(index)
        if (changed) {
            this.getPickerView()?.setItemValue(this, index)
        }
    }
    companion object {
        var name = "PickerViewColumn"
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(styles0))
            }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return utsMapOf(
                    "uni-picker-view-column" to utsMapOf("" to utsMapOf("flex" to 1, "position" to "relative", "overflow" to "hidden")),
                    "uni-picker-view-group" to utsMapOf("" to utsMapOf("position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "bottom" to 0)),
                    "uni-picker-view-mask-top" to utsMapOf("" to utsMapOf("position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "backgroundColor" to "rgba(255,255,255,0.6)", "pointerEvents" to "none")),
                    "uni-picker-view-mask-bottom" to utsMapOf("" to utsMapOf("position" to "absolute", "bottom" to 0, "left" to 0, "right" to 0, "backgroundColor" to "rgba(255,255,255,0.6)", "pointerEvents" to "none")),
                    "uni-picker-view-indicator" to utsMapOf("" to utsMapOf("position" to "absolute", "left" to 0, "right" to 0, "height" to 44, "borderTopWidth" to 1, "borderBottomWidth" to 1, "borderStyle" to "solid", "borderColor" to "#e5e5e5", "pointerEvents" to "none"))
                )
            }
    }
}
