package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.CSSStyleDeclaration
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.MouseEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.shared.normalizeClass
import io.dcloud.uts.Map
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.setTimeout
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

open class UniButton: VueComponent {
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    constructor(instance: ComponentInternalInstance): super(instance) {
        this.touchstart = fun(): Unit {
            if (this.disabled || this.hoverClass == "none" || this.`$hovering`) {
                return
            }
            this.`$hoverTouch` = true
            this.setHoverStyle()
            this.`$hoverStartTimer` = setTimeout(fun(){
                this.`$hovering` = true
                this.updateStyle()
                if (!this.`$hoverTouch`) {
                    this.touchend()
                }
            }, this.hoverStartTime)
        }
        this.touchend = fun(): Unit {
            this.`$hoverTouch` = false
            if (this.`$hovering`) {
                clearTimeout(this.`$hoverStayTimer`)
                this.`$hoverStayTimer` = setTimeout(fun(){
                    this.`$hovering` = false
                    this.clearHoverStyle()
                    this.updateStyle()
                }, this.hoverStayTime)
            }
        }
        this.touchcancel = fun(): Unit {
            this.touchend()
            clearTimeout(this.`$hoverStartTimer`)
        }
        this.setHoverStyle = fun(): Unit {
            var style: Map<String, Any?>
            if (this.hoverClass == "button-hover") {
                val plain: String = if (this.plain) {
                    "-plain"
                } else {
                    ""
                }
                style = hoverStyles.get(this.type + plain) as Map<String, Any?>? ?: hoverStyles.get("default")!! as Map<String, Any?>
            } else {
                style = this.`$hoverClassStyle`
            }
            val buttonEl: INode = this.`$buttonEl`!!
            val currentStyle: CSSStyleDeclaration = buttonEl.style
            this.`$hoverStyle` = Map()
            this.`$originHoverStyle` = Map()
            // remember the current values so they can be restored after hovering
            style.forEach(fun(item: Any?, key: String){
                this.`$hoverStyle`.set(key, item)
                this.`$originHoverStyle`.set(key, currentStyle.get(key))
            })
        }
        this.clearHoverStyle = fun(): Unit {
            val hoverStyle = this.`$hoverStyle`
            val buttonEl: INode = this.`$buttonEl`!!
            val currentStyle: CSSStyleDeclaration = buttonEl.style
            // keep values changed while hovering, restore the others
            hoverStyle.forEach(fun(item: Any?, key: String){
                if (currentStyle.get(key) != item) {
                    hoverStyle.set(key, currentStyle.get(key))
                } else {
                    hoverStyle.set(key, this.`$originHoverStyle`.get(key))
                }
            })
        }
        this.updateStyle = fun(): Unit {
            if (this.`$hoverStyle`.size == 0) {
                return
            }
            val newHoverStyle: Map<String, Any?> = Map()
            this.`$hoverStyle`.forEach(fun(item: Any?, key: String){
                newHoverStyle.set(key, item)
            })
            val buttonEl: INode = this.`$buttonEl`!!
            buttonEl.updateStyle(newHoverStyle)
        }
        this.parseHoverClass = fun(): Unit {
            if (this.hoverClass == "button-hover" || this.hoverClass.length == 0) {
                return
            }
            val buttonEl: INode = this.`$buttonEl`!!
            val styles = buttonEl.ext.get("styles") as Map<String, Any?>?
            if (styles != null) {
                (styles.get(this.hoverClass) as Map<String, Map<String, Any?>>?)?.forEach(fun(kVal: Map<String, Any?>){
                    this.`$hoverClassStyle` = kVal
                })
            }
        }
        this._onClick = fun(event: MouseEvent): Unit {
            if (this.disabled) {
                return
            }
            this.`$emit`("click", event)
        }
        onMounted(fun(): Unit {
            this.`$`.`$waitNativeRender`(fun(){
                this.`$buttonEl` = this.`$el` as INode
                this.parseHoverClass()
            })
        }, instance)
        this.`$watch`(fun(): Any? {
            return this.hoverClass
        }, fun(){
            this.parseHoverClass()
        })
    }
    override fun `$render`(): VNode {
        return createElementVNode("text", utsMapOf("class" to normalizeClass(utsArrayOf(
            "ub",
            this.btnCls
        )), "onTouchstart" to this.touchstart, "onTouchend" to this.touchend, "onTouchcancel" to this.touchcancel, "onClick" to this._onClick), utsArrayOf(
            renderSlot(this.`$slots`, "default")
        ), 42, utsArrayOf(
            "onTouchstart",
            "onTouchend",
            "onTouchcancel",
            "onClick"
        ))
    }
    open var hoverClass: String by `$props`
    open var disabled: Boolean by `$props`
    open var type: String by `$props`
    open var size: String by `$props`
    open var plain: Boolean by `$props`
    open var loading: Boolean by `$props`
    open var hoverStartTime: Number by `$props`
    open var hoverStayTime: Number by `$props`
    open var openType: String by `$props`
    open var formType: String by `$props`
    open var `$buttonEl`: INode? by `$data`
    open var `$originHoverStyle`: Map<String, Any?> by `$data`
    open var `$hoverStyle`: Map<String, Any?> by `$data`
    open var `$hoverClassStyle`: Map<String, Any?> by `$data`
    open var `$hoverStartTimer`: Number by `$data`
    open var `$hoverStayTimer`: Number by `$data`
    open var `$hoverTouch`: Boolean by `$data`
    open var `$hovering`: Boolean by `$data`
    open var btnCls: String by `$data`
    override fun data(): Map<String, Any?> {
        return utsMapOf("\$buttonEl" to null, "\$originHoverStyle" to Map<String, Any?>(), "\$hoverStyle" to Map<String, Any?>(), "\$hoverClassStyle" to Map<String, Any?>(), "\$hoverStartTimer" to 0, "\$hoverStayTimer" to 0, "\$hoverTouch" to false, "\$hovering" to false, "btnCls" to computed(fun(): String {
            var cls = "ub-" + this.type
            if (this.disabled) {
                cls += "-disabled"
            }
            if (this.plain) {
                cls += "-plain"
            }
            if (this.size == "mini") {
                cls += " ub-mini"
            }
            return cls
        }))
    }
    open lateinit var touchstart: () -> Unit
    open lateinit var touchend: () -> Unit
    open lateinit var touchcancel: () -> Unit
    open lateinit var setHoverStyle: () -> Unit
    open lateinit var clearHoverStyle: () -> Unit
    open lateinit var updateStyle: () -> Unit
    open lateinit var parseHoverClass: () -> Unit
    open lateinit var _onClick: (event: MouseEvent) -> Unit
    companion object {
        var props = normalizePropsOptions(utsMapOf("hoverClass" to utsMapOf("type" to "String", "default" to "button-hover"), "disabled" to utsMapOf("type" to "Boolean", "default" to false), "type" to utsMapOf("type" to "String", "default" to "default"), "size" to utsMapOf("type" to "String", "default" to "default"), "plain" to utsMapOf("type" to "Boolean", "default" to false), "loading" to utsMapOf("type" to "Boolean", "default" to false), "hoverStartTime" to utsMapOf("type" to "Number", "default" to 20), "hoverStayTime" to utsMapOf("type" to "Number", "default" to 70), "openType" to utsMapOf("type" to "String", "default" to ""), "formType" to utsMapOf("type" to "String", "default" to "")))
        var propsNeedCastKeys = utsArrayOf(
            "hoverClass",
            "disabled",
            "type",
            "size",
            "plain",
            "loading",
            "hoverStartTime",
            "hoverStayTime",
            "openType",
            "formType"
        )
        var emits = utsMapOf<String, Any?>("click" to null)
        var name = "Button"
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(
                    styles0 as Map<String, Map<String, Map<String, Any>>>
                ))
            }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                return Map(utsArrayOf(
                    utsArrayOf("ub", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("position", "relative"),
                            utsArrayOf("flexDirection", "row"),
                            utsArrayOf("textAlign", "center"),
                            utsArrayOf("paddingLeft", 14),
                            utsArrayOf("paddingRight", 14),
                            utsArrayOf("overflow", "hidden"),
                            utsArrayOf("color", "#000000"),
                            utsArrayOf("backgroundColor", "#f8f8f8"),
                            utsArrayOf("borderRadius", 5),
                            utsArrayOf("borderStyle", "solid"),
                            utsArrayOf("borderWidth", 1),
                            utsArrayOf("borderColor", "rgba(0,0,0,0.2)"),
                            utsArrayOf("fontSize", 18),
                            utsArrayOf("lineHeight", "46px")
                        )))
                    ))),
                    utsArrayOf("ub-default", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "#000000"),
                            utsArrayOf("backgroundColor", "#f8f8f8")
                        )))
                    ))),
                    utsArrayOf("ub-primary", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "#ffffff"),
                            utsArrayOf("backgroundColor", "#007aff")
                        )))
                    ))),
                    utsArrayOf("ub-warn", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "#ffffff"),
                            utsArrayOf("backgroundColor", "#e64340")
                        )))
                    ))),
                    utsArrayOf("ub-default-plain", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "#353535"),
                            utsArrayOf("borderColor", "#353535"),
                            utsArrayOf("backgroundColor", "rgba(0,0,0,0)")
                        )))
                    ))),
                    utsArrayOf("ub-primary-plain", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "#007aff"),
                            utsArrayOf("borderColor", "#007aff"),
                            utsArrayOf("backgroundColor", "rgba(0,0,0,0)")
                        )))
                    ))),
                    utsArrayOf("ub-warn-plain", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "#e64340"),
                            utsArrayOf("borderColor", "#e64340"),
                            utsArrayOf("backgroundColor", "rgba(0,0,0,0)")
                        )))
                    ))),
                    utsArrayOf("ub-default-disabled", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "rgba(0,0,0,0.3)"),
                            utsArrayOf("backgroundColor", "#f7f7f7")
                        )))
                    ))),
                    utsArrayOf("ub-primary-disabled", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "rgba(255,255,255,0.6)"),
                            utsArrayOf("backgroundColor", "rgba(0,122,255,0.6)")
                        )))
                    ))),
                    utsArrayOf("ub-warn-disabled", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "rgba(255,255,255,0.6)"),
                            utsArrayOf("backgroundColor", "#ec8b89")
                        )))
                    ))),
                    utsArrayOf("ub-default-disabled-plain", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "rgba(0,0,0,0.2)"),
                            utsArrayOf("borderColor", "rgba(0,0,0,0.2)"),
                            utsArrayOf("backgroundColor", "rgba(0,0,0,0)")
                        )))
                    ))),
                    utsArrayOf("ub-primary-disabled-plain", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "rgba(0,0,0,0.2)"),
                            utsArrayOf("borderColor", "rgba(0,0,0,0.2)"),
                            utsArrayOf("backgroundColor", "rgba(0,0,0,0)")
                        )))
                    ))),
                    utsArrayOf("ub-warn-disabled-plain", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("color", "rgba(0,0,0,0.2)"),
                            utsArrayOf("borderColor", "rgba(0,0,0,0.2)"),
                            utsArrayOf("backgroundColor", "rgba(0,0,0,0)")
                        )))
                    ))),
                    utsArrayOf("ub-mini", Map<String, Map<String, Any?>>(utsArrayOf(
                        utsArrayOf("", Map<String, Any?>(utsArrayOf(
                            utsArrayOf("paddingTop", 0),
                            utsArrayOf("paddingBottom", 0),
                            utsArrayOf("paddingRight", 17.5),
                            utsArrayOf("paddingLeft", 17.5),
                            utsArrayOf("lineHeight", "30px"),
                            utsArrayOf("fontSize", 13)
                        )))
                    )))
                ))
            }
    }
}
