package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.TouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.createCommentVNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.toDisplayString
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

/**
 * Slider on the native "uni-slider" node (UniSliderElement). A touch on the track sets the value from
 * the touch position, rounded to step; moving emits "changing", releasing emits "change".
 */
open class UniSlider : VueComponent {
    constructor(instance: ComponentInternalInstance) : super(instance) {
        onMounted(fun() {
            this.`$`.`$waitNativeRender`(fun() {
                val el = this.`$el` as UniSliderElement
                el._initialValue = this.sliderValue
                el.value = this.sliderValue
                el.onValueChanged = fun(value: Number) {
                    this.sliderValue = value
                }
                this.trackWidth = (this.`$refs`["track"] as INode).offsetWidth
            })
        }, instance)
        this.`$watch`(fun(): Any? {
            return this.value
        }, fun(value: Number) {
            this.sliderValue = this._fixValue(value)
        }, WatchOptions(immediate = true))
        this.`$watch`(fun(): Any? {
            return this.sliderValue
        }, fun(value: Number) {
            (this.`$el` as UniSliderElement?)?.value = value
        })
    }
    override fun `$render`(): VNode {
        val size = this.blockSizeInternal().toDouble()
        val left = this.trackWidth.toDouble() * this.percent().toDouble()
        return createElementVNode("uni-slider", utsMapOf("class" to "uni-slider"), utsArrayOf(
            createElementVNode("view", utsMapOf("ref" to "track", "class" to "uni-slider-track-area", "style" to normalizeStyle("height:" + size + "px"), "onTouchstart" to this._onTouchstart, "onTouchmove" to this._onTouchmove, "onTouchend" to this._onTouchend), utsArrayOf(
                createElementVNode("view", utsMapOf("class" to "uni-slider-track", "style" to normalizeStyle("backgroundColor:" + this.backgroundColor)), null, 4),
                createElementVNode("view", utsMapOf("class" to "uni-slider-track-active", "style" to normalizeStyle("width:" + left + "px;backgroundColor:" + this.activeColor)), null, 4),
                createElementVNode("view", utsMapOf("class" to "uni-slider-thumb", "style" to normalizeStyle("left:" + (left - size / 2) + "px;width:" + size + "px;height:" + size + "px;borderRadius:" + (size / 2) + "px;backgroundColor:" + this.blockColor)), null, 4)
            ), 12, utsArrayOf("onTouchstart", "onTouchmove", "onTouchend")),
            if (this.showValue) {
                createElementVNode("text", utsMapOf("key" to 0, "class" to "uni-slider-value"), toDisplayString(this.sliderValue), 1)
            } else {
                createCommentVNode("v-if", true)
            }
        ))
    }
    open var min: Number by `$props`
    open var max: Number by `$props`
    open var step: Number by `$props`
    open var disabled: Boolean by `$props`
    open var value: Number by `$props`
    open var activeColor: String by `$props`
    open var backgroundColor: String by `$props`
    open var blockSize: Number by `$props`
    open var blockColor: String by `$props`
    open var showValue: Boolean by `$props`
    open var sliderValue: Number by `$data`
    open var trackWidth: Number by `$data`
    override fun data(): Map<String, Any?> {
        return utsMapOf("sliderValue" to 0, "trackWidth" to 0)
    }
    open var blockSizeInternal = fun(): Number {
        return Math.min(Math.max(this.blockSize.toDouble(), SLIDER_BLOCK_SIZE_MIN_VALUE.toDouble()), SLIDER_BLOCK_SIZE_MAX_VALUE.toDouble())
    }
    open var percent = fun(): Number {
        val range = this.max.toDouble() - this.min.toDouble()
        return if (range > 0) (this.sliderValue.toDouble() - this.min.toDouble()) / range else 0
    }
    // Clamps to [min, max] and rounds to the nearest step counted from min.
    open var _fixValue = fun(value: Number): Number {
        val min = this.min.toDouble()
        val max = this.max.toDouble()
        val step = this.step.toDouble()
        var v = Math.min(Math.max(value.toDouble(), min), max)
        if (step > 0) {
            v = Math.min(min + Math.round((v - min) / step) * step, max)
        }
        return if (v == Math.floor(v)) v.toInt() else v
    }
    open var _updateValue = fun(event: TouchEvent, type: String) {
        if (this.disabled || event.changedTouches.length == 0) {
            return
        }
        val rect = (this.`$refs`["track"] as INode).getBoundingClientRect()
        if (rect.width <= 0) {
            return
        }
        val ratio = (event.changedTouches[0].clientX - rect.left) / rect.width
        this.sliderValue = this._fixValue(this.min.toDouble() + ratio * (this.max.toDouble() - this.min.toDouble()))
        this.`$emit`(type, SliderChangeEvent(this.sliderValue, type))
    }
    open var _onTouchstart = fun(event: TouchEvent) {
        this._updateValue(event, "changing")
    }
    open var _onTouchmove = fun(event: TouchEvent) {
        this._updateValue(event, "changing")
    }
    open var _onTouchend = fun(event: TouchEvent) {
        this._updateValue(event, "change")
    }
    companion object {
        var name = "Slider"
        var props = normalizePropsOptions(utsMapOf("min" to utsMapOf("type" to "Number", "default" to 0), "max" to utsMapOf("type" to "Number", "default" to 100), "step" to utsMapOf("type" to "Number", "default" to 1), "disabled" to utsMapOf("type" to "Boolean", "default" to false), "value" to utsMapOf("type" to "Number", "default" to 0), "activeColor" to utsMapOf("type" to "String", "default" to PRIMARY_COLOR), "backgroundColor" to utsMapOf("type" to "String", "default" to BACKGROUND_COLOR), "blockSize" to utsMapOf("type" to "Number", "default" to SLIDER_BLOCK_SIZE_MAX_VALUE), "blockColor" to utsMapOf("type" to "String", "default" to "#ffffff"), "showValue" to utsMapOf("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys = utsArrayOf(
            "min",
            "max",
            "step",
            "disabled",
            "value",
            "activeColor",
            "backgroundColor",
            "blockSize",
            "blockColor",
            "showValue"
        )
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(styles0))
            }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return utsMapOf(
                    "uni-slider" to utsMapOf("" to utsMapOf("flexDirection" to "row", "alignItems" to "center", "marginTop" to 10, "marginBottom" to 10, "marginLeft" to 18, "marginRight" to 18)),
                    "uni-slider-track-area" to utsMapOf("" to utsMapOf("flex" to 1, "justifyContent" to "center")),
                    "uni-slider-track" to utsMapOf("" to utsMapOf("position" to "absolute", "left" to 0, "right" to 0, "height" to SLIDER_TRACK_HEIGHT, "borderRadius" to 5)),
                    "uni-slider-track-active" to utsMapOf("" to utsMapOf("position" to "absolute", "left" to 0, "height" to SLIDER_TRACK_HEIGHT, "borderRadius" to 5)),
                    "uni-slider-thumb" to utsMapOf("" to utsMapOf("position" to "absolute", "boxShadow" to "0 0 " + SLIDER_THUMB_SHADOW + "px rgba(0,0,0,0.2)")),
                    "uni-slider-value" to utsMapOf("" to utsMapOf("width" to SLIDER_VALUE_WIDTH, "marginLeft" to 14, "fontSize" to SLIDER_VALUE_FONT_SIZE, "color" to "#888888"))
                )
            }
    }
}
