/*
 * Renders a tappable view around the default slot and, on click, performs the page navigation
 * chosen by openType. Every prop is read through $props, with types and defaults declared in the
 * companion props map, such as openType "navigate" or animationDuration 300. The view receives the
 * click handler plus the hover props, and the companion styles define the default navigator-hover
 * class. _onClick is assigned in the constructor, before $render passes it to the view.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.reLaunch
import io.dcloud.uniapp.extapi.redirectTo
import io.dcloud.uniapp.extapi.switchTab
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.extapi.RedirectToOptions
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uts.Map
import io.dcloud.uts.console
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

open class UniNavigator : io.dcloud.uniapp.vue.VueComponent {
    constructor(instance: ComponentInternalInstance) : super(instance) {
        // Reads url and animationDuration once per click, then dispatches on openType. Only
        // "navigate" and "navigateBack" use animationType and animationDuration, and only
        // "navigateBack" uses delta, while "redirect", "switchTab" and "reLaunch" pass just the
        // url.
        this._onClick = fun(){
            val url = this.url
            val animationDuration = this.animationDuration
            when (this.openType) {
                "navigate" -> navigateTo(NavigateToOptions(url = url, animationType = if (this.animationType.length > 0) {
                    this.animationType
                } else {
                    "pop-in"
                }, animationDuration = animationDuration))
                "redirect" -> redirectTo(RedirectToOptions(url = url))
                "switchTab" -> switchTab(SwitchTabOptions(url = url))
                "reLaunch" -> reLaunch(ReLaunchOptions(url = url))
                "navigateBack" -> navigateBack(NavigateBackOptions(delta = this.delta, animationType = if (this.animationType.length > 0) {
                    this.animationType
                } else {
                    "pop-out"
                }, animationDuration = animationDuration))
                else -> console.log("<navigator/> openType attribute invalid")
            }
        }
    }
    override fun `$render`(): VNode {
        // The click handler and the four hover props are forwarded unchanged to the view, and the
        // same five keys are repeated in the trailing list.
        return createElementVNode("view", utsMapOf("onClick" to this._onClick, "hoverClass" to this.hoverClass, "hoverStopPropagation" to this.hoverStopPropagation, "hoverStartTime" to this.hoverStartTime, "hoverStayTime" to this.hoverStayTime), utsArrayOf(
            renderSlot(this.`$slots`, "default")
        ), 8, utsArrayOf(
            "onClick",
            "hoverClass",
            "hoverStopPropagation",
            "hoverStartTime",
            "hoverStayTime"
        ))
    }
    /**
     * Each accessor casts the raw $props entry to the type declared for it in the companion props
     * map, so a value of another type there would fail the cast.
     */
    open var url: String
        get() {
            return this.`$props`.get("url") as String
        }
        set(value) {
            this.`$props`.set("url", value)
        }
    open var openType: String
        get() {
            return this.`$props`.get("openType") as String
        }
        set(value) {
            this.`$props`.set("openType", value)
        }
    open var delta: Number
        get() {
            return this.`$props`.get("delta") as Number
        }
        set(value) {
            this.`$props`.set("delta", value)
        }
    open var animationType: String
        get() {
            return this.`$props`.get("animationType") as String
        }
        set(value) {
            this.`$props`.set("animationType", value)
        }
    open var animationDuration: Number
        get() {
            return this.`$props`.get("animationDuration") as Number
        }
        set(value) {
            this.`$props`.set("animationDuration", value)
        }
    open var hoverClass: String
        get() {
            return this.`$props`.get("hoverClass") as String
        }
        set(value) {
            this.`$props`.set("hoverClass", value)
        }
    open var hoverStopPropagation: Boolean
        get() {
            return this.`$props`.get("hoverStopPropagation") as Boolean
        }
        set(value) {
            this.`$props`.set("hoverStopPropagation", value)
        }
    open var hoverStartTime: Number
        get() {
            return this.`$props`.get("hoverStartTime") as Number
        }
        set(value) {
            this.`$props`.set("hoverStartTime", value)
        }
    open var hoverStayTime: Number
        get() {
            return this.`$props`.get("hoverStayTime") as Number
        }
        set(value) {
            this.`$props`.set("hoverStayTime", value)
        }
    /**
     * Assigned in the constructor and read by $render, which hands it to the view as onClick.
     */
    open lateinit var _onClick: () -> Unit
    companion object {
        /**
         * Declares the nine props with their types and defaults: url "", openType "navigate",
         * delta 1, animationType "", animationDuration 300, hoverClass "navigator-hover",
         * hoverStopPropagation false, hoverStartTime 50, hoverStayTime 600.
         */
        var props: Map<String, Map<String, Any?>> = normalizePropsOptions(utsMapOf("url" to utsMapOf("type" to "String", "default" to ""), "openType" to utsMapOf("type" to "String", "default" to "navigate"), "delta" to utsMapOf("type" to "Number", "default" to 1), "animationType" to utsMapOf("type" to "String", "default" to ""), "animationDuration" to utsMapOf("type" to "Number", "default" to 300), "hoverClass" to utsMapOf("type" to "String", "default" to "navigator-hover"), "hoverStopPropagation" to utsMapOf("type" to "Boolean", "default" to false), "hoverStartTime" to utsMapOf("type" to "Number", "default" to 50), "hoverStayTime" to utsMapOf("type" to "Number", "default" to 600)))
        /**
         * Lists the same nine keys as the props map above.
         */
        var propsNeedCastKeys = utsArrayOf(
            "url",
            "openType",
            "delta",
            "animationType",
            "animationDuration",
            "hoverClass",
            "hoverStopPropagation",
            "hoverStartTime",
            "hoverStayTime"
        )
        var name = "Navigator"
        /**
         * Recomputed on each access by normalizing styles0.
         */
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(styles0 as Map<String, Map<String, Map<String, Any>>>))
            }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                // Defines the navigator-hover class used as hoverClass's default: a translucent
                // black background (rgba(0,0,0,0.1)) at opacity 0.7.
                return Map<String, Map<String, Map<String, Any?>>>(utsArrayOf(
                    utsArrayOf(
                        "navigator-hover",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf("backgroundColor", "rgba(0,0,0,0.1)"),
                                    utsArrayOf("opacity", 0.7)
                                ))
                            )
                        ))
                    )
                ))
            }
    }
}
