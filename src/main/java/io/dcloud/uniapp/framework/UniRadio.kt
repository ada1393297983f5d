/*
 * Renders a radio button whose look follows a local checked flag and which reports to a RadioGroup
 * ancestor through $dispatch. On mount it sends itself with "add" to the group's
 * _radioGroupUpdateHandler, and before unmount it sends "remove", so the group's set of radios
 * follows the ones still in the tree. The checked and value props seed radioChecked and radioValue
 * in data(), and watchers copy any later prop change into them. A click sets radioChecked locally
 * and then calls the group's _changeHandler. Colors come from computed style strings that switch
 * to fixed grey values while disabled.
 */
package io.dcloud.uniapp.framework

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
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.toDisplayString
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

/**
 * A radio that registers with the nearest RadioGroup; the group unchecks the others on a change.
 */
open class UniRadio : VueComponent {
    constructor(instance: ComponentInternalInstance) : super(instance) {
        // The matching "remove" below runs before unmount, so a radio that leaves the tree also
        // leaves the group.
        onMounted(fun() {
            `$dispatch`(this, "RadioGroup", "_radioGroupUpdateHandler", this, "add")
        }, instance)
        onBeforeUnmount(fun() {
            `$dispatch`(this, "RadioGroup", "_radioGroupUpdateHandler", this, "remove")
        }, instance)
        // radioChecked is the state that clicks and the group change; this watcher lets a new
        // checked value from the parent override it.
        this.`$watch`(fun(): Any? {
            return this.checked
        }, fun(newVal: Boolean) {
            this.radioChecked = newVal
        })
        // The same holds for value: a later prop change replaces radioValue, whose start value
        // comes from data().
        this.`$watch`(fun(): Any? {
            return this.value
        }, fun(value: String) {
            this.radioValue = value
        })
    }
    /**
     * The trailing numbers are Vue patch flags: 4 marks a dynamic style, 5 marks text plus style,
     * and 8 with the list names onClick as the one dynamic prop.
     */
    override fun `$render`(): VNode {
        return createElementVNode("view", utsMapOf("onClick" to this._onClick, "class" to "uni-radio"), utsArrayOf(
            createElementVNode("view", utsMapOf("class" to "uni-radio-input", "style" to normalizeStyle(if (this.radioChecked) this.checkedStyle else this.uncheckedStyle)), utsArrayOf(
                if (isTrue(this.radioChecked)) {
                    // The icon exists only while radioChecked is true, and key 0 identifies this
                    // branch of the v-if.
                    createElementVNode("text", utsMapOf("key" to 0, "class" to "uni-icon", "style" to normalizeStyle(this.iconStyle)), toDisplayString(this.icon), 5)
                } else {
                    // An unchecked radio gets a v-if comment node in the icon's place.
                    createCommentVNode("v-if", true)
                }
            ), 4),
            renderSlot(this.`$slots`, "default")
        ), 8, utsArrayOf(
            "onClick"
        ))
    }
    open var checked: Boolean by `$props`
    open var disabled: Boolean by `$props`
    open var value: String by `$props`
    open var color: String by `$props`
    open var backgroundColor: String by `$props`
    open var borderColor: String by `$props`
    open var iconColor: String by `$props`
    /**
     * icon is the glyph drawn by the text node, whose uni-icon class sets the font; these data
     * fields are set up in data().
     */
    open var icon: String by `$data`
    open var radioChecked: Boolean by `$data`
    open var radioValue: String by `$data`
    open var checkedStyle: String by `$data`
    open var uncheckedStyle: String by `$data`
    open var iconStyle: String by `$data`
    // A checked radio stays checked on a click; only the group unchecks it.
    open var _onClick: () -> Unit = fun() {
        // A disabled radio ignores every click, so neither its state nor the group changes.
        if (this.disabled || this.radioChecked) {
            return
        }
        // This is set before the dispatch, so the group's _changeHandler sees this radio already
        // checked.
        this.radioChecked = true
        `$dispatch`(this, "RadioGroup", "_changeHandler", this)
    }
    /**
     * Start values are read straight from $props with casts. The three style entries are computed,
     * so they follow disabled and the color props.
     */
    override fun data(): Map<String, Any?> {
        return utsMapOf(
            "icon" to "\uea08",
            "radioChecked" to (this.`$props`.get("checked") as Boolean),
            "radioValue" to (this.`$props`.get("value") as String),
            "checkedStyle" to computed(fun(): String {
                // Disabled wins over checked: both styles become the same grey fill and border.
                if (this.disabled) {
                    return "backgroundColor:#e1e1e1;borderColor:#d1d1d1"
                }
                // With the defaults, color #007aff gives
                // "backgroundColor:#007aff;borderColor:#007aff".
                return "backgroundColor:" + this.color + ";borderColor:" + this.color
            }),
            "uncheckedStyle" to computed(fun(): String {
                if (this.disabled) {
                    return "backgroundColor:#e1e1e1;borderColor:#d1d1d1"
                }
                // With the defaults this gives "backgroundColor:#ffffff;borderColor:#d1d1d1".
                return "backgroundColor:" + this.backgroundColor + ";borderColor:" + this.borderColor
            }),
            "iconStyle" to computed(fun(): String {
                // With the defaults this is "color:#ffffff", or "color:#adadad" while disabled.
                return "color:" + (if (this.disabled) "#adadad" else this.iconColor)
            })
        )
    }
    companion object {
        var name = "Radio"
        /**
         * These are each prop's type and default, normalized once when the companion object is
         * first initialized.
         */
        var props = normalizePropsOptions(utsMapOf(
            "checked" to utsMapOf("type" to "Boolean", "default" to false),
            "disabled" to utsMapOf("type" to "Boolean", "default" to false),
            "value" to utsMapOf("type" to "String", "default" to ""),
            "color" to utsMapOf("type" to "String", "default" to "#007aff"),
            "backgroundColor" to utsMapOf("type" to "String", "default" to "#ffffff"),
            "borderColor" to utsMapOf("type" to "String", "default" to "#d1d1d1"),
            "iconColor" to utsMapOf("type" to "String", "default" to "#ffffff")
        ))
        /**
         * This lists every prop, matching the keys of props above.
         */
        var propsNeedCastKeys = utsArrayOf(
            "checked",
            "disabled",
            "value",
            "color",
            "backgroundColor",
            "borderColor",
            "iconColor"
        )
        /**
         * This is a getter, so each read builds the map again through normalizeCssStyles.
         */
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(
                    styles0
                ))
            }
        /**
         * The map nests class name, then an empty-string key, then style property to value.
         * Numbers carry no unit.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // A round 22 by 22 box: the radius is half the size.
                return utsMapOf(
                    "uni-radio" to utsMapOf("" to utsMapOf("flexDirection" to "row", "alignItems" to "center")),
                    "uni-radio-input" to utsMapOf("" to utsMapOf("justifyContent" to "center", "alignItems" to "center", "position" to "relative", "borderWidth" to 1, "borderStyle" to "solid", "borderRadius" to 11, "width" to 22, "height" to 22, "marginRight" to 5)),
                    "uni-icon" to utsMapOf("" to utsMapOf("fontFamily" to "unincomponents", "fontSize" to 14))
                )
            }
    }
}
