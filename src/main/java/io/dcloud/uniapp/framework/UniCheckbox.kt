/*
 * Implements a checkbox component on the uni-app Vue runtime: its props feed local reactive data,
 * and `$render` draws a bordered box, an icon glyph while checked, and then the default slot.
 * After mount and before unmount the instance passes itself to `$dispatch` with the target
 * "CheckboxGroup" and the tag "add" or "remove". Each enabled click flips the local
 * checkboxChecked flag and dispatches "_changeHandler". Watchers copy later changes of the checked
 * and value props into the local copies. Computed style strings switch to fixed grey colours while
 * disabled.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.createCommentVNode
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.toDisplayString
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

open class UniCheckbox: VueComponent   {

    companion object {
        var name = "Checkbox";
        /**
         * Each prop has a declared type and a default, so an unset prop reads back as that
         * default. For example, checked is false, value is "" and color is "#007aff".
         */
        var props = normalizePropsOptions(utsMapOf(
            "checked" to utsMapOf(
                "type" to "Boolean",
                "default" to false
            ),
            "disabled" to utsMapOf(
                "type" to "Boolean",
                "default" to false
            ),
            "value" to utsMapOf(
                "type" to "String",
                "default" to ""
            ),
            "color" to utsMapOf(
                "type" to "String",
                "default" to "#007aff"
            ),
            "backgroundColor" to utsMapOf("type" to "String", "default" to "#ffffff"),
            "borderColor" to utsMapOf("type" to "String", "default" to "#d1d1d1"),
            "activeBackgroundColor" to utsMapOf("type" to "String", "default" to "#ffffff"),
            "activeBorderColor" to utsMapOf("type" to "String", "default" to "#d1d1d1"),       
            "iconColor" to utsMapOf("type" to "String", "default" to "#007aff")
        ));
        /**
         * Names all nine declared props.
         */
        var propsNeedCastKeys = utsArrayOf(
            "checked",
            "disabled",
            "value",
            "color",
            "backgroundColor",
            "borderColor",
            "activeBackgroundColor",
            "activeBorderColor",
            "iconColor"
        ); 
        /**
         * The getter builds a new normalized map on every read rather than caching one.
         */
        val styles: Map<String,Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(
                    styles0
                ))
            }
        public val styles0: Map<String,Map<String, Map<String, Any>>>
            get() {
                // The same size is used for width and height, so the input box is a 22 by 22
                // square.
                val size = 22;
                return utsMapOf(
                    "uni-checkbox" to utsMapOf(
                        "" to utsMapOf("flexDirection" to "row", "alignItems" to "center")
                    ), "uni-checkbox-input" to utsMapOf(
                        "" to utsMapOf("justifyContent" to "center", "alignItems" to "center", "position" to "relative", "borderWidth" to 1, "borderStyle" to "solid", "borderRadius" to 3, "width" to size, "height" to size, "marginRight" to 5)
                    ), "uni-icon" to utsMapOf(
                        "" to utsMapOf("fontFamily" to "unincomponents", "fontSize" to 16)
                    )
                )
            }
    }
    /**
     * The lifecycle hooks and watchers are bound to the instance passed to the constructor, so
     * they live and die with this component.
     */
    constructor(instance: ComponentInternalInstance) : super(instance) {
        // Passes this instance and "add" so an enclosing CheckboxGroup can track it; the "remove"
        // call before unmount mirrors it.
        onMounted(fun() {
            // mounted
            `$dispatch`(this, "CheckboxGroup", "_checkboxGroupUpdateHandler", this, "add");
        }, instance);
        onBeforeUnmount(fun() {
            `$dispatch`(this, "CheckboxGroup", "_checkboxGroupUpdateHandler", this, "remove");
        }, instance);
        // The watcher fires only when the checked prop changes, so the first value comes from
        // data(). A later prop change overwrites any state set by clicks.
        this.`$watch`(fun(): Any? {
            return this.checked;
        }
        , fun(newVal: Boolean){
            this.checkboxChecked = newVal;
        });
        // Keeps checkboxValue in step with the value prop after creation; data() supplies the
        // first value.
        this.`$watch`(fun(): Any? {
            return this.value;
        }
        , fun(value: String){
            this.checkboxValue = value;
        });
    }
    override fun `$render`(): VNode {
        // The patch flag 8 with the list ["onClick"] marks onClick as the only dynamic prop of the
        // root. The inner view's flag 4 marks only its style as dynamic.
        return createElementVNode("view", utsMapOf("dataUncType" to "uni-checkbox", "onClick" to this._onClick, "class" to "uni-checkbox"), utsArrayOf(
            createElementVNode("view", utsMapOf("class" to "uni-checkbox-input", "style" to normalizeStyle(if (this.checkboxChecked) this.checkedStyle else this.uncheckedStyle)), utsArrayOf(
                if (isTrue(this.checkboxChecked)) {
                    // Flag 5 combines the Vue TEXT (1) and STYLE (4) patch flags, since both the
                    // glyph text and its style can change.
                    createElementVNode("text", utsMapOf("key" to 0, "class" to "uni-icon", "style" to normalizeStyle(this.iconStyle)), toDisplayString(this.icon), 5);
                } else {
                    // When unchecked, a comment node takes the icon's place, so the child list
                    // keeps the same shape for patching.
                    createCommentVNode("v-if", true);
                }
            ), 4),
            renderSlot(this.`$slots`, "default")
        ), 8, utsArrayOf(
            "onClick"
        ));
    }
    /**
     * This and every other prop accessor below reads and writes the shared `$props` map. The value
     * is cast on read, so a value of the wrong type throws ClassCastException.
     */
    private val checkedDelegate = this.`$props`;
    open var checked: Boolean
        get() {
            return this.checkedDelegate.get("checked") as Boolean;
        }
        set(checked) {
            this.checkedDelegate.set("checked", checked);
        }
    private val disabledDelegate = this.`$props`;
    open var disabled: Boolean
        get() {
            return this.disabledDelegate.get("disabled") as Boolean;
        }
        set(disabled) {
            this.disabledDelegate.set("disabled", disabled);
        }
    private val valueDelegate = this.`$props`;
    open var value: String
        get() {
            return this.valueDelegate.get("value") as String;
        }
        set(value) {
            this.valueDelegate.set("value", value);
        }
    private val colorDelegate = this.`$props`;
    open var color: String
        get() {
            return this.colorDelegate.get("color") as String;
        }
        set(color) {
            this.colorDelegate.set("color", color);
        }
    private val backgroundColorDelegate = this.`$props`;
    open var backgroundColor: String
        get() {
            return this.backgroundColorDelegate.get("backgroundColor") as String;
        }
        set(backgroundColor) {
            this.backgroundColorDelegate.set("backgroundColor", backgroundColor);
        }
    private val borderColorDelegate = this.`$props`;
    open var borderColor: String
        get() {
            return this.borderColorDelegate.get("borderColor") as String;
        }
        set(borderColor) {
            this.borderColorDelegate.set("borderColor", borderColor);
        }
    private val activeBackgroundColorDelegate = this.`$props`;
    open var activeBackgroundColor: String
        get() {
            return this.activeBackgroundColorDelegate.get("activeBackgroundColor") as String;
        }
        set(activeBackgroundColor) {
            this.activeBackgroundColorDelegate.set("activeBackgroundColor", activeBackgroundColor);
        }
    private val activeBorderColorDelegate = this.`$props`;
    open var activeBorderColor: String
        get() {
            return this.activeBorderColorDelegate.get("activeBorderColor") as String;
        }
        set(activeBorderColor) {
            this.activeBorderColorDelegate.set("activeBorderColor", activeBorderColor);
        }
    private val iconColorDelegate = this.`$props`;
    open var iconColor: String
        get() {
            return this.iconColorDelegate.get("iconColor") as String;
        }
        set(iconColor) {
            this.iconColorDelegate.set("iconColor", iconColor);
        }
    /**
     * The accessors from here down are backed by the `$data` map that data() fills.
     */
    private val iconDelegate = this.`$data`;
    open var icon: String
        get() {
            return this.iconDelegate.get("icon") as String;
        }
        set(icon) {
            this.iconDelegate.set("icon", icon);
        }
    private val checkboxCheckedDelegate = this.`$data`;
    open var checkboxChecked: Boolean
        get() {
            return this.checkboxCheckedDelegate.get("checkboxChecked") as Boolean;
        }
        set(checkboxChecked) {
            this.checkboxCheckedDelegate.set("checkboxChecked", checkboxChecked);
        }
    private val checkboxValueDelegate = this.`$data`;
    open var checkboxValue: String
        get() {
            return this.checkboxValueDelegate.get("checkboxValue") as String;
        }
        set(checkboxValue) {
            this.checkboxValueDelegate.set("checkboxValue", checkboxValue);
        }
    private val checkedStyleDelegate = this.`$data`;
    open var checkedStyle: String
        get() {
            return this.checkedStyleDelegate.get("checkedStyle") as String;
        }
        set(checkedStyle) {
            this.checkedStyleDelegate.set("checkedStyle", checkedStyle);
        }
    private val uncheckedStyleDelegate = this.`$data`;
    open var uncheckedStyle: String
        get() {
            return this.uncheckedStyleDelegate.get("uncheckedStyle") as String;
        }
        set(uncheckedStyle) {
            this.uncheckedStyleDelegate.set("uncheckedStyle", uncheckedStyle);
        }
    private val iconStyleDelegate = this.`$data`;
    open var iconStyle: String
        get() {
            return this.iconStyleDelegate.get("iconStyle") as String;
        }
        set(iconStyle) {
            this.iconStyleDelegate.set("iconStyle", iconStyle);
        }
    /**
     * A click changes only the local checkboxChecked, never the checked prop.
     */
    open var _onClick: () -> Unit = fun() {
        if (this.disabled) {
            // Returns before toggling or dispatching, so a disabled checkbox sends no change
            // notice.
            return;
        }
        this.checkboxChecked = !this.checkboxChecked;
        // No extra arguments are passed here, unlike the "add" and "remove" calls.
        `$dispatch`(this, "CheckboxGroup", "_changeHandler");
    }
    ;
    /**
     * checkboxChecked and checkboxValue are seeded from the props once, when the data is created;
     * the watchers handle later changes. The three style entries are computed values that
     * re-evaluate when the props they read change.
     */
    override fun data(): Map<String, Any?> {
        return utsMapOf(
            "icon" to "\uea08",
            "checkboxChecked" to (this.`$props`.get("checked") as Boolean),
            "checkboxValue" to (this.`$props`.get("value") as String),
            "checkedStyle" to computed(fun(): String {
                // Disabled wins over every colour prop, giving the same grey look whether the box
                // is checked or not.
                if (this.disabled) {
                    return "backgroundColor:#e1e1e1;borderColor:#d1d1d1";
                }
                // With the default props this yields
                // "backgroundColor:#ffffff;borderColor:#d1d1d1".
                return "backgroundColor:" + this.activeBackgroundColor + ";borderColor:" + this.activeBorderColor;
            }
            ),
            "uncheckedStyle" to computed(fun(): String {
                if (this.disabled) {
                    return "backgroundColor:#e1e1e1;borderColor:#d1d1d1";
                }
                // Uses the inactive colour props. With the defaults the result is the same string
                // as the checked style, so the two states differ only by the icon.
                return "backgroundColor:" + this.backgroundColor + ";borderColor:" + this.borderColor;
            }
            ),
            "iconStyle" to computed(fun(): String {
                if (this.disabled) {
                    // Grey icon colour while disabled.
                    return "color: #adadad;";
                }
                // iconColor takes priority only when it differs from its default "#007aff". With
                // color "#ff0000" and iconColor unset, the result is "color:#ff0000". With
                // iconColor "#00ff00" it is "color:#00ff00". If iconColor is set explicitly to
                // "#007aff", color is used instead.
                return "color:" + (if (this.iconColor != "#007aff") this.iconColor else this.color);
            }
            )
        );
    }
}
