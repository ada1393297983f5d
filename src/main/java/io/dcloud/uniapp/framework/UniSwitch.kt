/*
 * Implements a toggle switch component whose visible state lives in local reactive data rather
 * than directly in the checked prop. A watch copies checked into checkedInternal at creation and
 * on each later change, and each click (unless disabled) flips checkedInternal and emits a change
 * event carrying the new value. The render function reads checkedInternal twice: through the
 * computed trackStyle, which colours the track, and through the thumb's class, which slides the
 * thumb. The companion object holds the prop declarations with their defaults and the static style
 * table that sizes the track and thumb.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.MouseEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.createCommentVNode
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.onCreated
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.shared.normalizeClass
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

/**
 * Every prop and data accessor below reads and writes through the instance's $props or $data map,
 * so values stay in the component's reactive store and not in Kotlin fields. Each getter casts
 * with as, so it throws if the entry is missing or has another type.
 */
open class UniSwitch(instance: ComponentInternalInstance): VueComponent(instance) {
    /**
     * Has a default of an empty string in props, so the cast to String holds when the parent
     * leaves it out.
     */
    private val nameDelegate: Map<String, Any?> = `$props`
    open var name: String
        get() = nameDelegate["name"] as String
        set(value) { nameDelegate["name"] = value }
    /**
     * The external value; it is only read by the watch in init and never drawn directly.
     */
    private val checkedDelegate: Map<String, Any?> = `$props`
    open var checked: Boolean
        get() = checkedDelegate["checked"] as Boolean
        set(value) { checkedDelegate["checked"] = value }
    /**
     * When true, clicks are ignored and the root gets the uni-switch-disabled class, which sets
     * opacity 0.7.
     */
    private val disabledDelegate: Map<String, Any?> = `$props`
    open var disabled: Boolean
        get() = disabledDelegate["disabled"] as Boolean
        set(value) { disabledDelegate["disabled"] = value }
    /**
     * Used for both background and border of the track while checked; defaults to #007aff.
     */
    private val colorDelegate: Map<String, Any?> = `$props`
    open var color: String
        get() = colorDelegate["color"] as String
        set(value) { colorDelegate["color"] = value }
    /**
     * Only the exact value "switch" draws the track; any other string renders just the empty outer
     * view.
     */
    private val typeDelegate: Map<String, Any?> = `$props`
    open var type: String
        get() = typeDelegate["type"] as String
        set(value) { typeDelegate["type"] = value }
    /**
     * The state actually displayed; it starts false in data and is overwritten from checked by the
     * immediate watch.
     */
    private val checkedInternalDelegate: Map<String, Any?> = `$data`
    open var checkedInternal: Boolean
        get() = checkedInternalDelegate["checkedInternal"] as Boolean
        set(value) { checkedInternalDelegate["checkedInternal"] = value }
    /**
     * Reads the computed stored in data under this key; the string it yields is handed to
     * normalizeStyle on the track.
     */
    private val trackStyleDelegate: Map<String, Any?> = `$data`
    open var trackStyle: String
        get() = trackStyleDelegate["trackStyle"] as String
        set(value) { trackStyleDelegate["trackStyle"] = value }
    /**
     * Click handler bound to the track. Because it changes only checkedInternal, a parent that
     * keeps checked unchanged sees the switch flip anyway, and the watch does not run again until
     * checked itself changes.
     */
    open var _onClick = fun(_: MouseEvent) {
        if (disabled == true) {
            return
        }
        // Flipped before emitting so the event carries the new state, e.g. off to on emits a value
        // of true.
        checkedInternal = !checkedInternal
        `$emit`("change", SwitchChangeEvent(checkedInternal))
    }
    /**
     * Builds the reactive data once per instance: checkedInternal plus trackStyle as a computed
     * that tracks checkedInternal and color.
     */
    override fun data(): Map<String, Any?> {
        // With the default color and checkedInternal true this yields
        // "backgroundColor:#007aff;borderColor:#007aff;"; when false it yields
        // "backgroundColor:#E5E5E5;borderColor:#E5E5E5;", matching the grey of the static track
        // style.
        return utsMapOf("checkedInternal" to false, "trackStyle" to computed<String>(fun(): String {
            return "backgroundColor:" + (if (checkedInternal == true) {
                color
            } else {
                "#E5E5E5"
            }) + ";borderColor:" + (if (checkedInternal == true) {
                color
            } else {
                "#E5E5E5"
            }) + ";"
        }
        ))
    }
    /**
     * Runs when the instance is constructed, so the watch is registered before the first render.
     */
    init {
        onMounted(fun() {}, instance)
        onCreated(fun() {}, instance)
        // immediate = true runs the callback right away, so checkedInternal equals checked before
        // anything is drawn; afterwards each change of checked replaces whatever the clicks set.
        `$watch`(fun(): Boolean {
            return checked
        }
        , fun(value: Boolean) {
            checkedInternal = value
        }
        , WatchOptions(immediate = true))
    }
    /**
     * Builds one root view with the uni-switch class, adding uni-switch-disabled when disabled;
     * its only child is either the track or a comment placeholder.
     */
    override fun `$render`(): VNode {
        return createElementVNode("view", utsMapOf("class" to normalizeClass(utsArrayOf(
            "uni-switch",
            if (disabled == true) {
                "uni-switch-disabled"
            } else {
                ""
            }
        ))), utsArrayOf(
            if (type == "switch") {
                // The track carries the computed inline style and the click handler; onClick is
                // listed as a dynamic prop so the handler is compared on each update. Its single
                // child is the thumb, which gains uni-switch-thumb-checked while checkedInternal
                // is true.
                createElementVNode("view", utsMapOf("key" to 0, "class" to "uni-switch-input", "ref" to "switchTrack", "style" to normalizeStyle(trackStyle), "onClick" to _onClick), utsArrayOf(
                    createElementVNode("view", utsMapOf("class" to normalizeClass(utsArrayOf(
                        "uni-switch-thumb",
                        if (checkedInternal == true) {
                            "uni-switch-thumb-checked"
                        } else {
                            ""
                        }
                    ))), null, 2)
                ), 12, utsArrayOf(
                    "onClick"
                ))
            } else {
                // Stands in for the track when type is not "switch", keeping the children array at
                // one entry in both branches.
                createCommentVNode("v-if", true)
            }

        ), 2)
    }
    /**
     * Static metadata shared by all instances: prop options, the component name and the style
     * table.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        var props = normalizePropsOptions(utsMapOf("name" to (utsMapOf("type" to "String", "default" to "")), "checked" to (utsMapOf("type" to "Boolean", "default" to false)), "disabled" to (utsMapOf("type" to "Boolean", "default" to false)), "color" to (utsMapOf("type" to "String", "default" to "#007aff")), "type" to (utsMapOf("type" to "String", "default" to "switch"))))
        /**
         * Names the same five props declared in props; a prop added to one list needs adding to
         * the other.
         */
        var propsNeedCastKeys = utsArrayOf(
            "name",
            "checked",
            "disabled",
            "color",
            "type"
        )
        /**
         * A companion member separate from the instance's name prop; inside instance code, name
         * refers to the prop.
         */
        var name = "Switch"
        /**
         * A getter, so each read rebuilds styles0 and normalizes it again rather than caching the
         * result.
         */
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(
                    styles0 as Map<String, Map<String, Map<String, Any>>>
                ))
            }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                return Map(utsArrayOf(
                    utsArrayOf(
                        "uni-switch",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "flexDirection",
                                        "row"
                                    ),
                                    utsArrayOf(
                                        "alignItems",
                                        "center"
                                    ),
                                    utsArrayOf(
                                        "overflow",
                                        "visible"
                                    )
                                ))
                            )
                        ))
                    ),
                    utsArrayOf(
                        "uni-switch-input",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "boxSizing",
                                        "border-box"
                                    ),
                                    utsArrayOf(
                                        "position",
                                        "relative"
                                    ),
                                    utsArrayOf(
                                        "flexDirection",
                                        "row"
                                    ),
                                    utsArrayOf(
                                        "backgroundColor",
                                        "#e5e5e5"
                                    ),
                                    utsArrayOf(
                                        "borderWidth",
                                        2
                                    ),
                                    utsArrayOf(
                                        "borderStyle",
                                        "solid"
                                    ),
                                    utsArrayOf(
                                        "borderColor",
                                        "#e5e5e5"
                                    ),
                                    utsArrayOf(
                                        "borderRadius",
                                        16
                                    ),
                                    utsArrayOf(
                                        "width",
                                        52
                                    ),
                                    utsArrayOf(
                                        "height",
                                        32
                                    ),
                                    utsArrayOf(
                                        "transitionDuration",
                                        100
                                    ),
                                    utsArrayOf(
                                        "transitionProperty",
                                        "backgroundColor,borderColor"
                                    ),
                                    utsArrayOf(
                                        "overflow",
                                        "visible"
                                    )
                                ))
                            )
                        ))
                    ),
                    utsArrayOf(
                        "uni-switch-thumb",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "width",
                                        28
                                    ),
                                    utsArrayOf(
                                        "height",
                                        28
                                    ),
                                    utsArrayOf(
                                        "backgroundColor",
                                        "#ffffff"
                                    ),
                                    utsArrayOf(
                                        "borderRadius",
                                        15
                                    ),
                                    utsArrayOf(
                                        "transitionDuration",
                                        300
                                    ),
                                    utsArrayOf(
                                        "transitionProperty",
                                        "transform"
                                    ),
                                    utsArrayOf(
                                        "transform",
                                        "translateX(0px)"
                                    ),
                                    utsArrayOf(
                                        "overflow",
                                        "visible"
                                    )
                                ))
                            )
                        ))
                    ),
                    utsArrayOf(
                        "uni-switch-thumb-checked",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "transform",
                                        "translateX(20px)"
                                    )
                                ))
                            )
                        ))
                    ),
                    utsArrayOf(
                        "uni-switch-disabled",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "opacity",
                                        0.7
                                    )
                                ))
                            )
                        ))
                    ),
                    utsArrayOf(
                        "@TRANSITION",
                        Map<String, Map<String, Any?>>(utsArrayOf(
                            utsArrayOf(
                                "uni-switch-input",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "duration",
                                        100
                                    ),
                                    utsArrayOf(
                                        "property",
                                        "backgroundColor,borderColor"
                                    )
                                ))
                            ),
                            utsArrayOf(
                                "uni-switch-thumb",
                                Map<String, Any?>(utsArrayOf(
                                    utsArrayOf(
                                        "duration",
                                        300
                                    ),
                                    utsArrayOf(
                                        "property",
                                        "transform"
                                    )
                                ))
                            )
                        ))
                    )
                ))
            }
    }
}
