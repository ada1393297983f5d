/*
 * Bundles what a directive hook receives: the component instance, the current and previous value,
 * an optional argument and modifiers, and the directive itself.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSObject

open class DirectiveBinding (
    var instance: VueComponent? = null,
    @JsonNotNull
    var value: Any,
    var oldValue: Any? = null,
    var arg: String? = null,
    var modifiers: Map<String, kotlin.Boolean>? = null,
    @JsonNotNull
    var dir: Directive
) : UTSObject()
