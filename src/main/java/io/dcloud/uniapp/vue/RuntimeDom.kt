/*
 * Applies Vue-style props to native INode elements. patchProp sends each prop to one of four
 * handlers: class, style, event listener, or plain attribute. Class names are resolved against the
 * node's stylesheet map into inline style updates, and style values are normalized with shorthands
 * expanded first. patchClass and patchStyle share three things stored on the node: the class list,
 * the class-derived style and the explicit style. Through these each one can tell which keys the
 * other owns, and an explicit style key always wins over a class one.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.shared.ATTR_CLASS
import io.dcloud.uniapp.vue.shared.ATTR_STYLE
import io.dcloud.uniapp.vue.shared.capitalize
import io.dcloud.uniapp.vue.shared.getExtraClassList
import io.dcloud.uniapp.vue.shared.getExtraClassStyle
import io.dcloud.uniapp.vue.shared.getExtraStyle
import io.dcloud.uniapp.vue.shared.getExtraStyles
import io.dcloud.uniapp.vue.shared.getExtraVueEventInvokers
import io.dcloud.uniapp.vue.shared.hyphenate
import io.dcloud.uniapp.vue.shared.isModelListener
import io.dcloud.uniapp.vue.shared.isOn
import io.dcloud.uniapp.vue.shared.normalizeClass
import io.dcloud.uniapp.vue.shared.normalizeStyle
import io.dcloud.uniapp.vue.shared.setExtraClassList
import io.dcloud.uniapp.vue.shared.setExtraClassStyle
import io.dcloud.uniapp.vue.shared.setExtraStyle
import io.dcloud.uniapp.vue.shared.setExtraVueEventInvokers
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UniCallbackWrapper
import io.dcloud.uts.slice
import io.dcloud.uts.split
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import kotlin.jvm.internal.Ref.ObjectRef

internal const val WEIGHT_IMPORTANT = 1000

internal const val backgroundColor = "backgroundColor"
internal const val backgroundImage = "backgroundImage"
internal const val borderTop = "borderTop"
internal const val borderRight = "borderRight"
internal const val borderBottom = "borderBottom"
internal const val borderLeft = "borderLeft"
/**
 * Holds only the suffix "Width", not a full property key like the neighbouring constants; the same
 * holds for the two below.
 */
internal const val borderWidth = "Width"
internal const val borderStyle = "Style"
internal const val borderColor = "Color"
internal const val borderTopLeftRadius = "borderTopLeftRadius"
internal const val borderTopRightRadius = "borderTopRightRadius"
internal const val borderBottomRightRadius = "borderBottomRightRadius"
internal const val borderBottomLeftRadius = "borderBottomLeftRadius"
internal const val flexDirection = "flexDirection"
internal const val flexWrap = "flexWrap"
internal const val transitionProperty = "transitionProperty"
internal const val transitionDuration = "transitionDuration"
internal const val transitionTimingFunction = "transitionTimingFunction"
internal const val transitionDelay = "transitionDelay"

/**
 * Shorthand keys mapped to expanders that take (key, value) and return the longhand properties.
 * Only transformStyle reads this map, and only for String values.
 */
private val styleTransformers: Map<String, (String, String) -> Map<String, Any?>> = utsMapOf(
    "border" to TransformBorderFunction, borderTop to TransformBorderFunction, borderRight to TransformBorderFunction,
    borderBottom to TransformBorderFunction, borderLeft to TransformBorderFunction,
    "borderWidth" to transformBorderColor, "borderStyle" to transformBorderColor, "borderColor" to transformBorderColor,
    "borderRadius" to transformBorderRadius, "flexFlow" to transformFlexFlow, "transition" to transformTransition,
    "background" to TransformBackgroundFunction
)

internal val modifierGuards: Map<String, Function<*>> = utsMapOf(
    "stop" to StopPropagationGuard, "prevent" to PreventDefaultGuard, "self" to SelfTargetGuard
)

internal val getModelAssigner = ModelAssignerResolver

/**
 * A Number is returned unchanged; anything else is stringified, trimmed and parsed. So " 12.5 "
 * gives 12.5, while "12px" or null give NaN.
 */
fun looseToNumber(value: Any?): Number {
    return value as? Number ?: value?.toString()?.trim()?.toDoubleOrNull() ?: Double.NaN
}

fun setDisplay(el: INode, show: Boolean) {
    // Showing always sets "flex", not a remembered earlier display value.
    el.updateStyle(utsMapOf("display" to if (show) "flex" else "none"))
}

// an array of handlers is called one by one by callWithAsyncErrorHandling
internal fun patchStopImmediatePropagation(value: Any): Any = value

// merges app and page styles: class -> parent selector -> declarations, "!" marking important ones
fun normalizeCssStyles(styles: UTSArray<Map<String, Map<String, Map<String, Any>>>>, appStyles: UTSArray<Map<String, Map<String, Map<String, Any>>>> = UTSArray()): Map<String, Map<String, Map<String, Any>>> {
    val result = Map<String, Map<String, Map<String, Any>>>()
    // App styles are visited first, so page entries for the same class are merged after them.
    for (source in appStyles.concat(styles)) {
        source.forEach { value: Map<String, Map<String, Any>>, className: String ->
            val ref = ObjectRef<Map<String, Map<String, Any>>?>()
            // The class entry is created on first sight so every later source merges into the same
            // map.
            ref.element = result[className] ?: Map<String, Map<String, Any>>().also { result[className] = it }
            // The ref hands the class's selector map to NormalizedStyleSelectorAction, which
            // merges each parent-selector entry.
            value.forEach(NormalizedStyleSelectorAction(ref))
        }
    }
    return result
}

/**
 * Captures each name after a dot, so ".a.b >" yields a and b.
 */
private val classSelectorRE = Regex("\\.([\\w-]+)")

// a parent selector such as ".a" or ".a>" applies when an ancestor (the parent for ">") has its classes
private fun matchParentSelector(parent: INode?, selector: String): Boolean {
    val names = classSelectorRE.findAll(selector).map { it.groupValues[1] }.toList()
    var node = parent
    while (node != null) {
        val classList = getExtraClassList(node)
        // A selector without any class name never matches, and a node with no class list is passed
        // over.
        if (classList != null && names.isNotEmpty() && names.all { classList.contains(it) }) {
            return true
        }
        // With ">" only the direct parent is tested; otherwise the walk climbs until some ancestor
        // has every name.
        if (selector.trim().endsWith(">")) {
            return false
        }
        node = node.parentNode
    }
    return false
}

@Suppress("UNCHECKED_CAST")
internal fun parseClassStyles(el: INode, parent: INode?, classList: UTSArray<String>): Map<String, Any?> {
    // With no stylesheet on the node the result is empty, so patchClass then clears every style it
    // set before.
    val styles = getExtraStyles(el) ?: return Map()
    val ctx = ParseStyleContext()
    for (name in classList) {
        styles[name]?.forEach { decls: Map<String, Any>, parentSelector: String ->
            val weight = if (parentSelector == "") 1 else if (matchParentSelector(parent, parentSelector)) 2 else 0
            if (weight > 0) {
                decls.forEach(ParseClassNameEntryAction(ctx.weights, weight, ctx.styles))
            }
        }
        // Transition settings sit under "@TRANSITION" by class name; "duration" becomes
        // "transitionDuration". They bypass the weights, so a later class overwrites an earlier
        // one.
        styles["@TRANSITION"]?.get(name)?.forEach { value: Any, key: String ->
            ctx.styles["transition" + capitalize(key)] = value
        }
    }
    return ctx.styles
}

private fun toClassList(value: Any?): UTSArray<String> {
    // Splitting on single spaces leaves empty pieces for repeated spaces, which are dropped. A
    // null value gives an empty list.
    return normalizeClass(value ?: "").split(" ").filter { it.length > 0 }
}

@Suppress("UNCHECKED_CAST")
internal fun patchClass(el: INode, parent: INode?, value: Any?) {
    val classList = toClassList(value)
    setExtraClassList(el, classList)
    val next = parseClassStyles(el, parent, classList)
    val prev = getExtraClassStyle(el) as Map<String, Any?>? ?: Map()
    val style = getExtraStyle(el)
    val batch = Map<String, Any?>()
    prev.forEach { _: Any?, key: String ->
        if (!next.has(key) && style?.has(key) != true) {
            batch[key] = ""
        }
    }
    next.forEach { v: Any?, key: String ->
        if (prev[key] != v && style?.has(key) != true) {
            batch[key] = v
        }
    }
    // Stored as the baseline for the next class patch and as the fallback value patchStyle
    // restores.
    setExtraClassStyle(el, next as Map<String, Any>)
    if (batch.size > 0) {
        el.updateStyle(batch)
    }
}

/**
 * Null gives an empty map. A shorthand with a String value is replaced by its expansion; any other
 * entry is copied as is.
 */
private fun transformStyle(value: Any?): Map<String, Any?> {
    val res = Map<String, Any?>()
    if (value != null) {
        normalizeStyle(value).forEach { v: Any, key: String ->
            val transform = styleTransformers[key]
            if (transform != null && v is String) {
                transform(key, v).forEach { tv: Any?, tk: String -> res[tk] = tv }
            } else {
                res[key] = v
            }
        }
    }
    return res
}

@Suppress("UNCHECKED_CAST")
internal fun patchStyle(el: INode, value: Any?) {
    val next = transformStyle(value)
    // The explicit style map is created and stored on the first patch, so patchClass sees it from
    // then on.
    val style = (getExtraStyle(el) ?: Map<String, Any>().also { setExtraStyle(el, it) }) as Map<String, Any?>
    val classStyle = getExtraClassStyle(el)
    val batch = Map<String, Any?>()
    // Iterates over a snapshot of the keys, so the action may change the map during the loop.
    for (key in style.keys.toList()) {
        if (!next.has(key)) {
            PatchStyleRemoveAction(batch, style)(classStyle?.get(key) ?: "", key)
        }
    }
    next.forEach { v: Any?, key: String ->
        if (v != null && style[key] != v) {
            PatchStyleSetAction(batch, style)(v, key)
        }
    }
    if (batch.size > 0) {
        el.updateStyle(batch)
    }
}

/**
 * Keeps the wrapper returned by addEventListener, because removeEventListener needs that same
 * object.
 */
private class NativeInvoker(instance: ComponentInternalInstance?) : Invoker(instance) {
    var wrapper: UniCallbackWrapper? = null
}

/**
 * Invokers are keyed by the raw prop name. When a handler is replaced, only the invoker's value
 * changes and the native listener stays bound. Passing null with no existing invoker does nothing.
 */
internal fun patchEvent(el: INode, rawName: String, next: Any?, instance: ComponentInternalInstance?) {
    val invokers = getExtraVueEventInvokers<Map<String, NativeInvoker>?>(el) ?: Map<String, NativeInvoker>().also { setExtraVueEventInvokers(el, it) }
    val existing = invokers[rawName]
    if (next != null && existing != null) {
        existing.value = next
        return
    }
    // Drops the two-character "on" prefix, so "onClick" becomes hyphenate("Click").
    val name = hyphenate(rawName.slice(2))
    if (next != null) {
        val invoker = NativeInvoker(instance)
        invoker.value = next
        invoker.wrapper = el.addEventListener(name, fun(e: Event): Any? = invoker.invoke(e))
        invokers[rawName] = invoker
    } else if (existing != null) {
        el.removeEventListener(name, existing.wrapper!!)
        invokers.delete(rawName)
    }
}

internal fun patchProp(el: INode, parent: INode?, key: String, next: Any?, instance: ComponentInternalInstance?) {
    when {
        key == ATTR_CLASS -> patchClass(el, parent, next)
        key == ATTR_STYLE -> patchStyle(el, next)
        // Model listeners are ignored here.
        isOn(key) -> if (!isModelListener(key)) patchEvent(el, key, next, instance)
        // A String hoverClass is stored already resolved to a style map, using the stylesheet as
        // it is now. Any other value goes to the generic branches.
        key == "hoverClass" && next is String -> el.setAttribute(key, parseClassStyles(el, parent, toClassList(next)))
        next == null -> el.removeAttribute(key)
        else -> el.setAttribute(key, next)
    }
}

// attrs falling through to a component root
internal fun mergeProps(props: Map<String, Any?>?, extra: Map<String, Any?>): Map<String, Any?> {
    val res = Map<String, Any?>()
    props?.forEach { v: Any?, k: String -> res[k] = v }
    // Extra values override props, except in three cases. Class and style are merged, and two
    // different listeners become an array that callWithAsyncErrorHandling calls one by one. The
    // same listener reference is kept once. For example, class "a" plus "b" becomes
    // normalizeClass(["a", "b"]).
    extra.forEach { v: Any?, k: String ->
        val cur = res[k]
        res[k] = when {
            cur == null -> v
            k == ATTR_CLASS -> normalizeClass(utsArrayOf(cur, v))
            k == ATTR_STYLE -> normalizeStyle(utsArrayOf(cur, v))
            isOn(k) && cur !== v -> utsArrayOf(cur, v)
            else -> v
        }
    }
    return res
}
