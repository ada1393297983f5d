/*
 * Builds VNode trees for render functions. createVNode turns the type into shape flags and sorts
 * children into an array, a slot map or text. Helpers normalize slot output and render list loops
 * over arrays, strings, numbers and object entries, and withDirectives attaches directive
 * bindings. The current rendering instance becomes each vnode's host and its ref owner, so refs
 * bind only for vnodes created while an instance is rendering.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_ARRAY_CHILDREN
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_ELEMENT
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_SLOTS_CHILDREN
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_STATEFUL_COMPONENT
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_TEXT_CHILDREN
import io.dcloud.uniapp.vue.shared.UTSSymbol
import io.dcloud.uniapp.vue.shared.callFunction
import io.dcloud.uniapp.vue.shared.isArray
import io.dcloud.uniapp.vue.shared.isFunction
import io.dcloud.uniapp.vue.shared.isString
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

interface VSkip

/**
 * Type markers for fragment, comment and text vnodes.
 */
val fragment = UTSSymbol("v-fgt")
val comment = UTSSymbol("v-cmt")
val text0 = UTSSymbol("v-txt")

internal val normalizeSlot = NormalizeSlotFunction
val toDisplayString: (Any?) -> String = ToDisplayStringFunction

fun isVNode(value: Any?): Boolean = value is VNode

internal fun isInternalKey(key: String): Boolean = key.startsWith("_") || key == "\$stable"

fun createVNode(type: Any, props: Map<String, Any?>? = null, children: Any? = null, patchFlag: Int = 0, dynamicProps: UTSArray<String>? = null): VNode {
    // A VNode given as type is returned as is, and its props and children arguments are ignored.
    if (type is VNode) {
        return type
    }
    // Symbol types such as fragment get flag 0 before children are added.
    val shapeFlag = if (isString(type)) SHAPE_FLAGS_ELEMENT else if (type is CreateVueComponent) SHAPE_FLAGS_STATEFUL_COMPONENT else 0
    val vnode = VNode(type, shapeFlag, patchFlag)
    vnode.props = props
    vnode.key = props?.get("key")
    vnode.dynamicProps = dynamicProps
    vnode.hostInstance = currentRenderingInstance
    val ref = props?.get("ref")
    val owner = currentRenderingInstance
    if (ref != null && owner != null) {
        vnode.ref = VNodeNormalizedRefAtom(owner, ref, props["ref_key"] as String?, props["ref_for"] as Boolean?)
    }
    if (children != null) {
        if (isArray(children)) {
            vnode.children = children
            vnode.shapeFlag = vnode.shapeFlag or SHAPE_FLAGS_ARRAY_CHILDREN
        } else if (children is Map<*, *> || children is UTSJSONObject) {
            vnode.children = if (children is UTSJSONObject) children.toMap() else children
            vnode.shapeFlag = vnode.shapeFlag or SHAPE_FLAGS_SLOTS_CHILDREN
        } else if (isFunction(children)) {
            vnode.children = utsMapOf("default" to children)
            vnode.shapeFlag = vnode.shapeFlag or SHAPE_FLAGS_SLOTS_CHILDREN
        } else {
            // Any other value becomes text, so 42 is stored as "42".
            vnode.children = children.toString()
            vnode.shapeFlag = vnode.shapeFlag or SHAPE_FLAGS_TEXT_CHILDREN
        }
    }
    return vnode
}

fun createElementVNode(type: String, props: Map<String, Any?>? = null, children: Any? = null, patchFlag: Int = 0, dynamicProps: UTSArray<String>? = null): VNode {
    return createVNode(type, props, children, patchFlag, dynamicProps)
}

fun createCommentVNode(text: String = "", asBlock: Boolean = false): VNode {
    // Even the default "" is non-null, so the comment carries text children.
    return createVNode(comment, null, text)
}

@Suppress("UNCHECKED_CAST")
fun normalizeVNode(child: Any?): VNode {
    return when {
        // null and booleans give a comment vnode, arrays are copied into a fragment, and other
        // values become text, so 3 gives "3".
        child == null || child is Boolean -> createCommentVNode()
        isArray(child) -> createVNode(fragment, null, UTSArray<Any?>(child as UTSArray<Any?>))
        child is VNode -> child
        else -> createVNode(text0, null, child.toString())
    }
}

@Suppress("UNCHECKED_CAST")
fun normalizeSlotValue(value: Any): UTSArray<VNode> {
    return if (isArray(value)) (value as UTSArray<Any>).map(NormalizeSlotValueFunction) else utsArrayOf(normalizeVNode(value))
}

fun ensureValidVNode(vnodes: UTSArray<Any>): UTSArray<Any>? {
    // The whole list is kept if any child passes the filter; otherwise null lets renderSlot use
    // the fallback.
    return if (vnodes.some(ValidVNodeChildFilter)) vnodes else null
}

@Suppress("UNCHECKED_CAST")
fun renderSlot(slots: Map<String, Any?>, name: String, props: Map<String, Any?> = Map(), fallback: (() -> UTSArray<Any?>)? = null): VNode {
    val slot = slots[name]
    val content = if (slot != null) callFunction(slot, utsArrayOf(props)) else null
    val valid = if (content != null) ensureValidVNode(normalizeSlotValue(content) as UTSArray<Any>) else null
    // A missing slot, null content or no valid child falls back to fallback, then to an empty
    // list.
    val children: UTSArray<Any?> = (valid as UTSArray<Any?>?) ?: fallback?.invoke() ?: UTSArray()
    // The fragment key is "_" plus the slot name, for example "_default".
    return createVNode(fragment, utsMapOf("key" to "_$name"), children)
}

fun <T> renderArrayList(source: UTSArray<T>?, renderItem: (value: T, key: Number, index: Number) -> VNode): UTSArray<VNode> {
    val ret = UTSArray<VNode>()
    source?.forEach { item: T, i: Number -> ret.push(renderItem(item, i, i)) }
    return ret
}

fun renderStringList(source: String?, renderItem: (value: String, key: Number, index: Number) -> VNode): UTSArray<VNode> {
    val ret = UTSArray<VNode>()
    source?.forEachIndexed { i, c -> ret.push(renderItem(c.toString(), i, i)) }
    return ret
}

fun renderNumberList(source: Number?, renderItem: (value: Number, key: Number, index: Number) -> VNode): UTSArray<VNode> {
    val ret = UTSArray<VNode>()
    // Values run 1..n and keys 0..n-1, so 3 renders (1,0), (2,1), (3,2). toInt truncates 2.7 to 2,
    // and null gives nothing.
    for (i in 0 until (source?.toInt() ?: 0)) {
        ret.push(renderItem(i + 1, i, i))
    }
    return ret
}

fun <T : UTSObject> renderObjectList(source: T?, renderItem: (value: Any?, key: String, index: Number) -> VNode): UTSArray<VNode> {
    val ret = UTSArray<VNode>()
    // Entries come in the order the object's toMap gives.
    source?.toMap()?.entries?.forEachIndexed { i, e -> ret.push(renderItem(e.value, e.key, i)) }
    return ret
}

val vShow = Directive(mounted = VShowMounted, updated = VShowUpdated)

val vModelDynamic = Directive(created = VModelDynamicCreated, mounted = VModelDynamicValueBound, beforeUpdate = VModelDynamicValueUpdated)

// each directive is [dir, value, arg, modifiers]
@Suppress("UNCHECKED_CAST")
fun withDirectives(vnode: VNode, directives: UTSArray<UTSArray<Any?>>): VNode {
    // Bindings are appended to the vnode's existing dirs. A null value is stored as "", and a
    // missing arg or missing modifiers as null.
    for (d in directives) {
        val value = if (d.size > 1) d[1] else null
        vnode.dirs.push(DirectiveBinding(currentRenderingInstance?.proxy, value ?: "", null, if (d.size > 2) d[2] as String? else null, if (d.size > 3) d[3] as Map<String, Boolean>? else null, d[0] as Directive))
    }
    return vnode
}
