package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.createCommentVNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.toDisplayString
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uts.Map
import io.dcloud.uts.clearInterval
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.plus
import io.dcloud.uts.setInterval
import io.dcloud.uts.times
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

open class UniProgress(instance: ComponentInternalInstance) : VueComponent(instance) {
    private val percentDelegate: Map<String, Any?> = `$props`;
    open var percent: Number
        get() = percentDelegate["percent"] as Number
        set(value) {
            percentDelegate["percent"] = value
        }
    private val showInfoDelegate: Map<String, Any?> = `$props`;
    open var showInfo: Boolean
        get() = showInfoDelegate["showInfo"] as Boolean
        set(value) {
            showInfoDelegate["showInfo"] = value
        }
    private val borderRadiusDelegate: Map<String, Any?> = `$props`;
    open var borderRadius: Number
        get() = borderRadiusDelegate["borderRadius"] as Number
        set(value) {
            borderRadiusDelegate["borderRadius"] = value
        }
    private val fontSizeDelegate: Map<String, Any?> = `$props`;
    open var fontSize: Number
        get() = fontSizeDelegate["fontSize"] as Number
        set(value) {
            fontSizeDelegate["fontSize"] = value
        }
    private val strokeWidthDelegate: Map<String, Any?> = `$props`;
    open var strokeWidth: Number
        get() = strokeWidthDelegate["strokeWidth"] as Number
        set(value) {
            strokeWidthDelegate["strokeWidth"] = value
        }
    private val activeDelegate: Map<String, Any?> = `$props`;
    open var active: Boolean
        get() = activeDelegate["active"] as Boolean
        set(value) {
            activeDelegate["active"] = value
        }
    private val activeColorDelegate: Map<String, Any?> = `$props`;
    open var activeColor: String
        get() = activeColorDelegate["activeColor"] as String
        set(value) {
            activeColorDelegate["activeColor"] = value
        }
    private val activeModeDelegate: Map<String, Any?> = `$props`;
    open var activeMode: String
        get() = activeModeDelegate["activeMode"] as String
        set(value) {
            activeModeDelegate["activeMode"] = value
        }
    private val backgroundColorDelegate: Map<String, Any?> = `$props`;
    open var backgroundColor: String
        get() = backgroundColorDelegate["backgroundColor"] as String
        set(value) {
            backgroundColorDelegate["backgroundColor"] = value
        }
    private val durationDelegate: Map<String, Any?> = `$props`;
    open var duration: Number
        get() = durationDelegate["duration"] as Number
        set(value) {
            durationDelegate["duration"] = value
        }
    private val widthDelegate: Map<String, Any?> = `$data`;
    open var width: Number
        get() = widthDelegate["width"] as Number
        set(value) {
            widthDelegate["width"] = value
        }
    private val curPercentDelegate: Map<String, Any?> = `$data`;
    open var curPercent: Number
        get() = curPercentDelegate["curPercent"] as Number
        set(value) {
            curPercentDelegate["curPercent"] = value
        }
    private val _timerIdDelegate: Map<String, Any?> = `$data`;
    open var _timerId: Number
        get() = _timerIdDelegate["_timerId"] as Number
        set(value) {
            _timerIdDelegate["_timerId"] = value
        }
    private val _lastPercentDelegate: Map<String, Any?> = `$data`;
    open var _lastPercent: Number
        get() = _lastPercentDelegate["_lastPercent"] as Number
        set(value) {
            _lastPercentDelegate["_lastPercent"] = value
        }
    private val barStyleDelegate: Map<String, Any?> = `$data`;
    open var barStyle: String
        get() = barStyleDelegate["barStyle"] as String
        set(value) {
            barStyleDelegate["barStyle"] = value
        }
    private val textStyleDelegate: Map<String, Any?> = `$data`;
    open var textStyle: String
        get() = textStyleDelegate["textStyle"] as String
        set(value) {
            textStyleDelegate["textStyle"] = value
        }
    private val innerBarStyleDelegate: Map<String, Any?> = `$data`;
    open var innerBarStyle: String
        get() = innerBarStyleDelegate["innerBarStyle"] as String
        set(value) {
            innerBarStyleDelegate["innerBarStyle"] = value
        }
    private val activeWidthDelegate: Map<String, Any?> = `$data`;
    open var activeWidth: Number
        get() = activeWidthDelegate["activeWidth"] as Number
        set(value) {
            activeWidthDelegate["activeWidth"] = value
        }
    private val finalPercentDelegate: Map<String, Any?> = `$data`;
    open var finalPercent: Number
        get() = finalPercentDelegate["finalPercent"] as Number
        set(value) {
            finalPercentDelegate["finalPercent"] = value
        }
    open lateinit var _animate: () -> Unit
    open lateinit var clearTimer: () -> Unit

    override fun `$render`(): VNode {
        return createElementVNode("view", utsMapOf("class" to "uni-progress"), utsArrayOf(
                createElementVNode("view", utsMapOf("class" to "uni-progress-bar", "style" to normalizeStyle(this.barStyle), "ref" to "progress"), utsArrayOf(
                        createElementVNode("view", utsMapOf("class" to "uni-progress-inner-bar", "style" to normalizeStyle(this.innerBarStyle)), null, 4)
                    ), 4),
                if (isTrue(this.showInfo)) {
                    createElementVNode("text", utsMapOf("key" to 0, "class" to "uni-progress-info", "style" to normalizeStyle(this.textStyle), "ref" to "text"), toDisplayString(this.curPercent + "%"), 5)
                } else {
                    createCommentVNode("v-if", true)
                }
            ))
    }

    init {
        this._animate = fun() {
            val percent = this.finalPercent
            if (!this.active) {
                this.curPercent = percent
            } else {
                this.curPercent = if (this.activeMode == "forwards") {
                    this._lastPercent
                } else {
                    0
                }
                // Steps curPercent by one per tick until it reaches the target, then stops and emits "activeend".
                this._timerId = setInterval(fun() {
                    if (percent <= this.curPercent + 1) {
                        this.clearTimer()
                        this.curPercent = percent
                        this.`$emit`("activeend", ProgressActiveendEvent(
                            percent
                        ))
                    } else {
                        this.curPercent++
                        this.curPercent
                    }
                }, this.duration)
            }
        }
        this.clearTimer = fun() {
            clearInterval(this._timerId)
        }

        onMounted(fun() {
            this.`$`.`$waitNativeRender`(fun() {
                this.width = (`$refs`["progress"] as INode).offsetWidth
                this._animate()
            }
            )
        }, instance)
        onBeforeUnmount(fun() {
            this.clearTimer()
        }, instance)
        this.`$watch`(fun(): Number {
            return this.finalPercent
        }, { _: Number, oldVal: Number ->
            this._lastPercent = oldVal
            this.clearTimer()
            this._animate()
        }
        )
    }

    override fun data(): Map<String, Any?> {
        return utsMapOf("width" to 0, "curPercent" to 0, "_timerId" to 0, "_lastPercent" to 0, "barStyle" to computed(fun(): String {
                return "height: " + this.strokeWidth + "px; borderRadius: " + this.borderRadius + "px; background-color: " + this.backgroundColor + ";"
            }
            ), "textStyle" to computed(fun(): String {
            return "fontSize: " + this.fontSize + "px;"
        }
        ), "innerBarStyle" to computed(fun(): String {
            return "width: " + this.activeWidth + "px; height: " + this.strokeWidth + "px; background-color: " + this.activeColor + ";"
        }
        ), "activeWidth" to computed(fun(): Number {
            return this.curPercent * this.width / 100
        }
        ), "finalPercent" to computed(fun(): Number {
            var percent = this.percent;
            if (percent > 100) {
                percent = 100;
            }
            if (percent < 0) {
                percent = 0;
            }
            return percent
        }
        ))
    }

    companion object {
        var name = "Progress"
        var props = normalizePropsOptions(utsMapOf("percent" to utsMapOf("type" to "Number", "default" to 0), "showInfo" to utsMapOf("type" to "Boolean", "default" to false), "borderRadius" to utsMapOf("type" to "Number", "default" to 0), "fontSize" to utsMapOf("type" to "Number", "default" to FONT_SIZE), "strokeWidth" to utsMapOf("type" to "Number", "default" to STROKE_WIDTH), "active" to utsMapOf("type" to "Boolean", "default" to false), "activeColor" to utsMapOf("type" to "String", "default" to PRIMARY_COLOR), "activeMode" to utsMapOf("type" to "String", "default" to "backwards"), "backgroundColor" to utsMapOf("type" to "String", "default" to BACKGROUND_COLOR), "duration" to utsMapOf("type" to "Number", "default" to ANIMATE_INTERVAL_DEFAULT)))
        var propsNeedCastKeys = utsArrayOf(
            "percent",
            "showInfo",
            "borderRadius",
            "fontSize",
            "strokeWidth",
            "active",
            "activeColor",
            "activeMode",
            "backgroundColor",
            "duration"
        )
        val styles : Map<String, Map<String, Map<String, Any>>>
             get() {
                return normalizeCssStyles(utsArrayOf(styles0))
            }
        val styles0 : Map<String, Map<String, Map<String, Any>>>
             get() {
                return utsMapOf(
                    "uni-progress" to utsMapOf("" to utsMapOf("flexDirection" to "row", "alignItems" to "center")),
                    "uni-progress-bar" to utsMapOf("" to utsMapOf("flex" to 1)),
                    "uni-progress-inner-bar" to utsMapOf("" to utsMapOf("position" to "absolute")),
                    "uni-progress-info" to utsMapOf("" to utsMapOf("marginLeft" to 15))
                )
            }
        }
	}
