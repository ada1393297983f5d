/*
 * Turns VNode trees into document nodes and keeps them in step with later trees. render keeps the
 * last tree on the container and hands it to patch, which replaces nodes of a different type or
 * key and otherwise dispatches to leaf, fragment, element or component routines;
 * patchKeyedChildren reconciles child lists. A component is mounted once with its props, slots and
 * setup, then driven by a ReactiveEffect whose scheduler queues a job that re-renders and patches
 * the previous subtree. Directive, mounted and updated hooks go through queuePostFlushCb and run
 * once render flushes them, after nodes are in place. Text inside a text element is stored as that
 * element's value attribute and linked to it through extra parent and child entries.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.IDocument
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.shared.ATTR_VALUE
import io.dcloud.uniapp.vue.shared.NODE_TEXT
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_ARRAY_CHILDREN
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_COMPONENT
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_ELEMENT
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_SLOTS_CHILDREN
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_STATEFUL_COMPONENT
import io.dcloud.uniapp.vue.shared.SHAPE_FLAGS_TEXT_CHILDREN
import io.dcloud.uniapp.vue.shared.callFunction
import io.dcloud.uniapp.vue.shared.camelize
import io.dcloud.uniapp.vue.shared.getExtraClassList
import io.dcloud.uniapp.vue.shared.getExtraParentNode
import io.dcloud.uniapp.vue.shared.getExtraVNode
import io.dcloud.uniapp.vue.shared.hyphenate
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uniapp.vue.shared.isFunction
import io.dcloud.uniapp.vue.shared.isOn
import io.dcloud.uniapp.vue.shared.isReservedProp
import io.dcloud.uniapp.vue.shared.isSame
import io.dcloud.uniapp.vue.shared.removeExtraChildNode
import io.dcloud.uniapp.vue.shared.removeExtraParentNode
import io.dcloud.uniapp.vue.shared.setExtraChildNode
import io.dcloud.uniapp.vue.shared.setExtraIsTextNode
import io.dcloud.uniapp.vue.shared.setExtraParentNode
import io.dcloud.uniapp.vue.shared.setExtraStyles
import io.dcloud.uniapp.vue.shared.setExtraVNode
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.slice
import io.dcloud.uts.split
import io.dcloud.uts.utsArrayOf
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * A null vnode unmounts the previous tree; the new tree is stored on the container so the next
 * call diffs against it, and post-flush callbacks run last so their hooks see inserted nodes.
 */
fun render(document: IDocument, vnode: VNode?, container: INode) {
    val prev = getExtraVNode<VNode?>(container)
    if (vnode == null) {
        if (prev != null) {
            unmount(document, prev, null, true)
        }
    } else {
        patch(document, prev, vnode, container, null, null)
    }
    setExtraVNode(container, vnode)
    flushPostFlushCbs()
}

private fun isSameVNodeType(a: VNode, b: VNode): Boolean = a.type == b.type && a.key == b.key

private fun insert(el: INode, container: INode, anchor: INode?) {
    if (anchor != null) {
        container.insertBefore(el, anchor)
    } else {
        container.appendChild(el)
    }
}

/**
 * Descends through component subtrees to a node that is really in the document; for a fragment
 * this is its start comment.
 */
private fun getFirstHostNode(vnode: VNode): INode? = vnode.component?.subTree?.let { getFirstHostNode(it) } ?: vnode.el

private fun getNextHostNode(vnode: VNode): INode? {
    val sub = vnode.component?.subTree
    // Gives the node after the vnode's last host node, using a fragment's end comment, so a
    // replacement can be inserted exactly where the old tree stood.
    return if (sub != null) getNextHostNode(sub) else (vnode.anchor ?: vnode.el)?.nextSibling
}

// a tag registered with app.component becomes its component class, before it is compared with the old child
private fun resolveRegistered(n2: VNode, parent: ComponentInternalInstance?) {
    val registered = if (n2.type is String) parent?.appContext?.components?.get(n2.type as String) else null
    if (registered != null) {
        n2.type = registered
        // The element bit is cleared and the stateful component bit set; text children become a
        // one-item array, so the component always receives array children.
        n2.shapeFlag = SHAPE_FLAGS_STATEFUL_COMPONENT or (n2.shapeFlag and SHAPE_FLAGS_ELEMENT.inv())
        if (n2.shapeFlag and SHAPE_FLAGS_TEXT_CHILDREN != 0) {
            n2.shapeFlag = n2.shapeFlag xor SHAPE_FLAGS_TEXT_CHILDREN or SHAPE_FLAGS_ARRAY_CHILDREN
            n2.children = utsArrayOf(n2.children)
        }
    }
}

private fun patch(doc: IDocument, n1: VNode?, n2: VNode, container: INode, anchor: INode?, parent: ComponentInternalInstance?) {
    // The very same vnode object means nothing changed.
    if (n1 === n2) {
        return
    }
    resolveRegistered(n2, parent)
    var old = n1
    var at = anchor
    if (old != null && !isSameVNodeType(old, n2)) {
        // The insertion point is taken before the unmount, so the new tree lands where the old one
        // was.
        at = getNextHostNode(old)
        unmount(doc, old, parent, true)
        old = null
    }
    when {
        n2.type === text0 || n2.type === comment -> if (old == null) mountLeaf(doc, n2, container, at) else patchLeaf(old, n2)
        n2.type === fragment -> processFragment(doc, old, n2, container, at, parent)
        n2.shapeFlag and SHAPE_FLAGS_ELEMENT != 0 -> if (old == null) mountElement(doc, n2, container, at, parent) else patchElement(doc, old, n2, parent)
        n2.shapeFlag and SHAPE_FLAGS_COMPONENT != 0 -> if (old == null) mountComponent(doc, n2, container, at, parent) else updateComponent(old, n2)
    }
    val ref = n2.ref
    // Refs are set after mounting or patching, so they receive the final element or component
    // proxy.
    if (ref != null) {
        setRef(ref, old?.ref, n2, false)
    }
}

// a string inside a text element becomes the value of that element
private fun mountLeaf(doc: IDocument, vnode: VNode, container: INode, anchor: INode?) {
    // A missing string counts as empty text.
    val text = vnode.children as String? ?: ""
    if (vnode.type === comment) {
        val el = doc.createComment(text)
        vnode.el = el
        insert(el, container, anchor)
        return
    }
    val el = doc.createElement(NODE_TEXT)
    vnode.el = el
    setExtraIsTextNode(el, true)
    el.setAttribute(ATTR_VALUE, text)
    // Inside a text element the text node is not inserted; its value goes onto the container, and
    // the extra links let patchLeaf and unmount keep the container's value in step.
    if (getExtraVNode<VNode?>(container)?.type == NODE_TEXT) {
        setExtraParentNode(el, container)
        setExtraChildNode(container, el)
        container.setAttribute(ATTR_VALUE, text)
    } else {
        insert(el, container, anchor)
    }
}

private fun patchLeaf(n1: VNode, n2: VNode) {
    val el = n1.el!!
    n2.el = el
    if (n2.type === text0 && n2.children != n1.children) {
        el.setAttribute(ATTR_VALUE, n2.children!!)
        // The linked text parent, if any, gets the new value as well.
        getExtraParentNode(el)?.setAttribute(ATTR_VALUE, n2.children!!)
    }
}

@Suppress("UNCHECKED_CAST")
private fun processFragment(doc: IDocument, n1: VNode?, n2: VNode, container: INode, anchor: INode?, parent: ComponentInternalInstance?) {
    // A fragment is bracketed by two empty comments, reused from the old vnode when patching, and
    // its children always live before the end comment.
    val start = n1?.el ?: doc.createComment("")
    val end = n1?.anchor ?: doc.createComment("")
    n2.el = start
    n2.anchor = end
    // Fragments always have array children, with null treated as an empty array.
    n2.shapeFlag = n2.shapeFlag or SHAPE_FLAGS_ARRAY_CHILDREN
    if (n2.children == null) {
        n2.children = UTSArray<Any?>()
    }
    if (n1 == null) {
        insert(start, container, anchor)
        insert(end, container, anchor)
        mountChildren(doc, n2.children as UTSArray<Any?>, container, end, parent)
    } else {
        patchKeyedChildren(doc, n1.children as UTSArray<Any?>, n2.children as UTSArray<Any?>, container, end, parent)
    }
}

private fun mountChildren(doc: IDocument, children: UTSArray<Any?>, container: INode, anchor: INode?, parent: ComponentInternalInstance?) {
    for (i in 0 until children.size) {
        // Children are normalized in place, so later patches compare VNode objects rather than raw
        // values.
        val child = normalizeVNode(children[i])
        children[i] = child
        patch(doc, null, child, container, anchor, parent)
    }
}

@Suppress("UNCHECKED_CAST")
private fun mountElement(doc: IDocument, vnode: VNode, container: INode, anchor: INode?, parent: ComponentInternalInstance?) {
    // Order matters: created before props, beforeMount before insertion, children after insertion,
    // and mounted queued to run after the flush.
    val el = doc.createElement(vnode.type as String)
    vnode.el = el
    setExtraVNode(el, vnode)
    val host = vnode.hostInstance ?: parent
    if (host != null) {
        // Styles come from the vnode's host instance, or else the parent, before any prop is
        // applied.
        setExtraStyles(el, host.styles as Map<String, Map<String, Map<String, Any>>>)
    }
    invokeDirectiveHook(vnode, null, parent, "created")
    vnode.props?.forEach { value: Any?, key: String ->
        if (!isReservedProp(key)) {
            patchProp(el, container, key, value, host)
        }
    }
    invokeDirectiveHook(vnode, null, parent, "beforeMount")
    insert(el, container, anchor)
    if (vnode.shapeFlag and SHAPE_FLAGS_TEXT_CHILDREN != 0) {
        el.setAttribute(ATTR_VALUE, vnode.children!!)
    } else if (vnode.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
        mountChildren(doc, vnode.children as UTSArray<Any?>, el, null, parent)
    }
    if (vnode.dirs.size > 0) {
        queuePostFlushCb(SchedulerJob({ invokeDirectiveHook(vnode, null, parent, "mounted") }))
    }
}

@Suppress("UNCHECKED_CAST")
private fun patchElement(doc: IDocument, n1: VNode, n2: VNode, parent: ComponentInternalInstance?) {
    val el = n1.el!!
    n2.el = el
    setExtraVNode(el, n2)
    val host = n2.hostInstance ?: parent
    invokeDirectiveHook(n2, n1, parent, "beforeUpdate")
    val oldProps = n1.props ?: Map()
    val newProps = n2.props ?: Map()
    val parentEl = el.parentNode
    newProps.forEach { value: Any?, key: String ->
        if (!isReservedProp(key) && (!isSame(value, oldProps[key]) || key == ATTR_VALUE)) {
            patchProp(el, parentEl, key, value, host)
        }
    }
    // Props missing from the new vnode are patched with null.
    oldProps.forEach { _: Any?, key: String ->
        if (!isReservedProp(key) && !newProps.has(key)) {
            patchProp(el, parentEl, key, null, host)
        }
    }
    val c1 = n1.children
    val c2 = n2.children
    // Child transitions: text replaces array children by unmounting them; array over array is
    // reconciled; array over text clears the value first; no new children removes the old ones or
    // clears the text.
    if (n2.shapeFlag and SHAPE_FLAGS_TEXT_CHILDREN != 0) {
        if (n1.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
            unmountChildren(doc, c1 as UTSArray<VNode>, parent, true, 0)
        }
        if (c1 != c2) {
            el.setAttribute(ATTR_VALUE, c2!!)
        }
    } else if (n2.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
        if (n1.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
            patchKeyedChildren(doc, c1 as UTSArray<Any?>, c2 as UTSArray<Any?>, el, null, parent)
        } else {
            if (n1.shapeFlag and SHAPE_FLAGS_TEXT_CHILDREN != 0) {
                el.setAttribute(ATTR_VALUE, "")
            }
            mountChildren(doc, c2 as UTSArray<Any?>, el, null, parent)
        }
    } else if (n1.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
        unmountChildren(doc, c1 as UTSArray<VNode>, parent, true, 0)
    } else if (n1.shapeFlag and SHAPE_FLAGS_TEXT_CHILDREN != 0) {
        el.setAttribute(ATTR_VALUE, "")
    }
    if (n2.dirs.size > 0) {
        queuePostFlushCb(SchedulerJob({ invokeDirectiveHook(n2, n1, parent, "updated") }))
    }
}

// old children are matched by key (or by position when both lack one), then placed from the end
@Suppress("UNCHECKED_CAST")
private fun patchKeyedChildren(doc: IDocument, c1: UTSArray<Any?>, c2: UTSArray<Any?>, container: INode, parentAnchor: INode?, parent: ComponentInternalInstance?) {
    val olds = c1 as UTSArray<VNode>
    val used = BooleanArray(olds.size)
    val keyToIndex = HashMap<Any, Int>()
    olds.forEach { v: VNode, i: Number -> if (v.key != null) keyToIndex[v.key!!] = i.toInt() }
    val matched = arrayOfNulls<VNode>(c2.size)
    for (i in 0 until c2.size) {
        val next = normalizeVNode(c2[i])
        c2[i] = next
        resolveRegistered(next, parent)
        // An unkeyed new child may reuse only the old child at the same index, and only when that
        // one is unkeyed too.
        val j = if (next.key != null) keyToIndex[next.key!!] else if (i < olds.size && olds[i].key == null) i else null
        if (j != null && !used[j] && isSameVNodeType(olds[j], next)) {
            used[j] = true
            matched[i] = olds[j]
        }
    }
    for (j in 0 until olds.size) {
        if (!used[j]) {
            unmount(doc, olds[j], parent, true)
        }
    }
    var anchor = parentAnchor
    for (i in c2.size - 1 downTo 0) {
        val next = c2[i] as VNode
        val old = matched[i]
        if (old == null) {
            patch(doc, null, next, container, anchor, parent)
        } else {
            patch(doc, old, next, container, anchor, parent)
            // A matched child is moved only when it does not already sit right before the anchor.
            if (getNextHostNode(next) !== anchor) {
                move(next, container, anchor, MoveType.REORDER)
            }
        }
        // The next child to the left goes before this one; a child with no host node leaves the
        // anchor unchanged.
        anchor = getFirstHostNode(next) ?: anchor
    }
}

@Suppress("UNCHECKED_CAST")
private fun move(vnode: VNode, container: INode, anchor: INode?, moveType: MoveType) {
    val sub = vnode.component?.subTree
    if (sub != null) {
        move(sub, container, anchor, moveType)
        return
    }
    if (vnode.type === fragment) {
        reinsert(vnode.el!!, container, anchor)
        (vnode.children as UTSArray<VNode>).forEach { child: VNode -> move(child, container, anchor, moveType) }
        reinsert(vnode.anchor!!, container, anchor)
    } else if (getExtraParentNode(vnode.el!!) == null) {
        reinsert(vnode.el!!, container, anchor)
    }
}

// the document inserts only a node without a parent, so a moved node is taken out first
private fun reinsert(el: INode, container: INode, anchor: INode?) {
    el.parentNode?.removeChild(el)
    insert(el, container, anchor)
}

@Suppress("UNCHECKED_CAST")
fun unmount(document: IDocument, vnode: VNode, instance: ComponentInternalInstance?, doRemove: Boolean = false) {
    val ref = vnode.ref
    if (ref != null) {
        setRef(ref, null, vnode, true)
    }
    val component = vnode.component
    if (vnode.shapeFlag and SHAPE_FLAGS_COMPONENT != 0 && component != null) {
        invokeHook(component, LIFECYCLE_BEFORE_UNMOUNT)
        component.scope.stop()
        component.subTree?.let { unmount(document, it, component, doRemove) }
        component.isUnmounted = true
        return
    }
    invokeDirectiveHook(vnode, null, instance, "beforeUnmount")
    if (vnode.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
        // Children are removed one by one only for fragments; an element's children leave the
        // document with the element itself.
        unmountChildren(document, vnode.children as UTSArray<VNode>, instance, doRemove && vnode.type === fragment, 0)
    }
    val el = vnode.el
    if (doRemove && el != null) {
        val textParent = getExtraParentNode(el)
        // Text linked into a text parent is removed by clearing the parent's value and dropping
        // both links.
        if (textParent != null) {
            textParent.setAttribute(ATTR_VALUE, "")
            removeExtraParentNode(el)
            removeExtraChildNode(textParent)
        } else {
            el.parentNode?.removeChild(el)
        }
        vnode.anchor?.let { it.parentNode?.removeChild(it) }
    }
    if (vnode.dirs.size > 0) {
        queuePostFlushCb(SchedulerJob({ invokeDirectiveHook(vnode, null, instance, "unmounted") }))
    }
}

@Suppress("UNCHECKED_CAST")
private fun setRef(rawRef: VNodeNormalizedRefAtom, oldRawRef: VNodeNormalizedRefAtom?, vnode: VNode, isUnmount: Boolean) {
    // On unmount the value is null; otherwise it is the component proxy, or the element.
    val value: Any? = if (isUnmount) null else (vnode.component?.proxy ?: vnode.el)
    val refs = rawRef.i.refs
    val oldRef = oldRawRef?.r
    // When the ref name changes, the old name is deleted from refs.
    if (oldRef != null && oldRef != rawRef.r && oldRef is String) {
        refs.delete(oldRef)
    }
    val r = rawRef.r
    when {
        // A null is written only while refs still holds this vnode's own value, so a newer owner
        // of the same name is not cleared.
        r is String -> if (value != null || refs[r] === (vnode.component?.proxy ?: vnode.el)) refs[r] = value
        isRef(r) -> (r as Ref<Any?>).value = value
        isFunction(r) -> callWithErrorHandling(r, rawRef.i, ERROR_CODES_VNODE_HOOK, utsArrayOf(value, refs))
    }
}

private fun invokeDirectiveHook(vnode: VNode, prevVNode: VNode?, instance: ComponentInternalInstance?, name: String) {
    // Directives are paired with the previous vnode's by index to fill oldValue; without an
    // element nothing runs, and missing hooks are skipped.
    val el = vnode.el ?: return
    for (i in 0 until vnode.dirs.size) {
        val binding = vnode.dirs[i]
        val old = prevVNode?.dirs?.getOrNull(i)
        if (old != null) {
            binding.oldValue = old.value
        }
        val dir = binding.dir
        val hook = when (name) {
            "created" -> dir.created
            "beforeMount" -> dir.beforeMount
            "mounted" -> dir.mounted
            "beforeUpdate" -> dir.beforeUpdate
            "updated" -> dir.updated
            "beforeUnmount" -> dir.beforeUnmount
            else -> dir.unmounted
        } ?: continue
        callWithAsyncErrorHandling(hook, instance, ERROR_CODES_VNODE_HOOK, utsArrayOf(el, binding, vnode, prevVNode ?: vnode))
    }
}

fun invokeVNodeHook(hook: Any, instance: ComponentInternalInstance?, vnode: VNode, prevVNode: VNode? = null) {
    callWithAsyncErrorHandling(hook, instance, ERROR_CODES_VNODE_HOOK, utsArrayOf(vnode, prevVNode))
}

@Suppress("UNCHECKED_CAST")
private fun vnodeHookOf(vnode: VNode, name: String): ObjectRef<UTSArray<Function2<VNode, VNode, Unit>>?>? {
    // A single hook is wrapped into a one-item array, so callers always get a list.
    val hook = vnode.props?.get(name) ?: return null
    val ref = ObjectRef<UTSArray<Function2<VNode, VNode, Unit>>?>()
    ref.element = (if (hook is UTSArray<*>) hook else utsArrayOf(hook)) as UTSArray<Function2<VNode, VNode, Unit>>
    return ref
}

// runs the constructor with the instance current, then data(), deferred watchers and created hooks
@Suppress("UNCHECKED_CAST")
internal fun setupComponent(instance: ComponentInternalInstance, type: CreateVueComponent): VueComponent {
    instance.type = type
    getComponentName(type)
    instance.options = type.options
    instance.styles = type.options.styles as Map<String, Map<String, Map<String, Any?>>>
    // The previous current instance is restored in finally, even if construction throws.
    val prev = currentInstance0
    currentInstance0 = instance
    try {
        return instance.scope.run {
            val proxy = type.create(instance)
            instance.proxy = proxy
            proxy.data().forEach { value: Any?, key: String -> instance.data[key] = value }
            instance.isDataReady = true
            // Watchers deferred until data was ready run once, then the list is emptied so they do
            // not run again.
            instance.deferredWatches.forEach { it() }
            instance.deferredWatches.length = 0
            invokeHook(instance, LIFECYCLE_CREATED)
            proxy
        }!!
    } finally {
        currentInstance0 = prev
    }
}

private fun isEmitListener(emits: Map<String, *>, key: String): Boolean {
    if (!isOn(key)) {
        return false
    }
    // Example: "onUpdateValue" gives name "UpdateValue" and event "updateValue", checked as is,
    // hyphenated and with the original capital.
    val name = key.slice(2)
    val event = name.slice(0, 1).lowercase() + name.slice(1)
    return emits.has(event) || emits.has(hyphenate(event)) || emits.has(name)
}

// declared props (defaults, Boolean casts) and the attrs left over
@Suppress("UNCHECKED_CAST")
private fun resolveProps(instance: ComponentInternalInstance, rawProps: Map<String, Any?>?, props: Map<String, Any?>, attrs: Map<String, Any?>) {
    val options = instance.options.props as Map<String, Map<String, Any?>>
    val given = Map<String, Any?>()
    // Keys are camelized; declared props are kept, undeclared non-listener keys go to attrs, and
    // declared emit listeners are dropped.
    rawProps?.forEach { value: Any?, key: String ->
        if (!isReservedProp(key)) {
            val camelKey = camelize(key)
            if (options.has(camelKey)) {
                given[camelKey] = value
            } else if (!isEmitListener(instance.options.emits, key)) {
                attrs[key] = value
            }
        }
    }
    options.forEach { opt: Map<String, Any?>, key: String ->
        val has = given.has(key)
        var value = given[key]
        // A default applies when the value is null, even an explicit null; a function default is
        // called unless the declared type is Function.
        if (value == null && opt.has("default")) {
            val def = opt["default"]
            value = if (isFunction(def) && opt["type"] != "Function") callFunction(def!!, UTSArray()) else def
        }
        val types = ((opt["type"] as? String) ?: "").split("|")
        val booleanIndex = types.indexOf("Boolean")
        if (booleanIndex > -1) {
            val stringIndex = types.indexOf("String")
            if (!has && !opt.has("default")) {
                value = false
            } else if ((stringIndex < 0 || booleanIndex < stringIndex) && (value == "" || value == hyphenate(key))) {
                value = true
            }
        }
        props[key] = value
    }
}

@Suppress("UNCHECKED_CAST")
private fun initSlots(instance: ComponentInternalInstance, vnode: VNode) {
    // Slots are cleared first, so a re-init on update drops slots the new vnode lacks.
    instance.slots.clear()
    val children = vnode.children ?: return
    if (vnode.shapeFlag and SHAPE_FLAGS_SLOTS_CHILDREN != 0) {
        NormalizeObjectSlotsFunction(children as Map<String, Any?>, instance.slots, instance)
    } else {
        NormalizeVNodeSlotsFunction(instance, children)
    }
}

@Suppress("UNCHECKED_CAST")
private fun renderComponentRoot(instance: ComponentInternalInstance): VNode {
    val prev = currentRenderingInstance
    currentRenderingInstance = instance
    try {
        val root = instance.proxy!!.`$render`()
        // Leftover attrs, filtered against declared props, are merged into the root's props only
        // when the root is an element or component and inheritAttrs is set.
        if (instance.options.inheritAttrs && instance.attrs.size > 0 && root.shapeFlag and (SHAPE_FLAGS_ELEMENT or SHAPE_FLAGS_COMPONENT) != 0) {
            root.props = mergeProps(root.props, ModelListenerFilter(instance.attrs, instance.options.props as Map<String, Map<String, Any?>>))
        }
        return root
    } catch (e: Throwable) {
        // A render error is handled and replaced by a comment vnode, so patch always has a tree.
        handleError(e, instance, ERROR_CODES_RENDER_FUNCTION)
        return createCommentVNode()
    } finally {
        currentRenderingInstance = prev
    }
}

private fun mountComponent(doc: IDocument, vnode: VNode, container: INode, anchor: INode?, parent: ComponentInternalInstance?) {
    val type = vnode.type as CreateVueComponent
    val instance = ComponentInternalInstance()
    vnode.component = instance
    instance.vnode = vnode
    instance.parent = parent
    instance.setAppContext(vnode.appContext ?: parent?.appContext)
    instance.document = doc
    instance.options = type.options
    // Props and slots are resolved before setupComponent, so the constructor sees them.
    resolveProps(instance, vnode.props, instance.props, instance.attrs)
    initSlots(instance, vnode)
    setupComponent(instance, type)
    val componentUpdateFn = fun() {
        // The first run mounts the subtree and queues mounted hooks; later runs apply any pending
        // vnode, re-render and patch against the previous subtree.
        if (!instance.isMounted) {
            invokeHook(instance, LIFECYCLE_BEFORE_MOUNT)
            val subTree = renderComponentRoot(instance)
            instance.subTree = subTree
            patch(doc, null, subTree, container, anchor, instance)
            vnode.el = subTree.el
            instance.isMounted = true
            queuePostFlushCb(SchedulerJob({ invokeHook(instance, LIFECYCLE_MOUNTED) }))
            vnodeHookOf(vnode, "onVnodeMounted")?.let { queuePostFlushCb(SchedulerJob(ComponentUpdateHookInvoker(it, parent, vnode))) }
        } else {
            val prevVNode = ObjectRef<VNode>()
            prevVNode.element = instance.vnode
            val next = ObjectRef<VNode?>()
            next.element = instance.next ?: instance.vnode
            if (instance.next != null) {
                updateComponentPreRender(instance, instance.next!!)
            }
            val prevTree = instance.subTree!!
            val nextTree = renderComponentRoot(instance)
            instance.subTree = nextTree
            // The container comes from the live tree, because the component may have been moved
            // since it was mounted.
            patch(doc, prevTree, nextTree, getFirstHostNode(prevTree)?.parentNode ?: container, getNextHostNode(prevTree), instance)
            next.element!!.el = nextTree.el
            val parentRef = ObjectRef<ComponentInternalInstance?>()
            parentRef.element = parent
            vnodeHookOf(next.element!!, "onVnodeUpdated")?.let { queuePostFlushCb(SchedulerJob(ComponentUpdatePatchHookInvoker(it, parentRef, next, prevVNode))) }
        }
    }
    // The effect's scheduler queues the job instead of rerunning at once; lateinit lets it name
    // the job, which is built after the effect.
    lateinit var job: SchedulerJob
    val effect = ReactiveEffect(componentUpdateFn, { queueJob(job) }, instance.scope)
    val update = ReactiveEffectRunner(componentUpdateFn, effect)
    instance.update = update
    job = SchedulerJob({ update.invoke() }, instance.uid)
    job.ownerInstance = instance
    // The first invoke mounts synchronously.
    update.invoke()
}

@Suppress("UNCHECKED_CAST")
private fun updateComponentPreRender(instance: ComponentInternalInstance, next: VNode) {
    next.component = instance
    instance.vnode = next
    instance.next = null
    val props = Map<String, Any?>()
    val attrs = Map<String, Any?>()
    resolveProps(instance, next.props, props, attrs)
    val reactiveProps = instance.proxy!!.`$props`
    // New props are written key by key into the proxy's $props, and attrs are replaced in place.
    props.forEach { value: Any?, key: String -> reactiveProps[key] = value }
    instance.attrs.clear()
    attrs.forEach { value: Any?, key: String -> instance.attrs[key] = value }
    initSlots(instance, next)
}

private fun updateComponent(n1: VNode, n2: VNode) {
    val instance = n1.component!!
    n2.component = instance
    val oldProps = n1.props
    val newProps = n2.props
    // Any children on either vnode force a re-render; otherwise props are compared by count and by
    // value, e.g. {a:1} against {a:1} skips the re-render.
    val changed = n2.children != null || n1.children != null || (oldProps?.size ?: 0) != (newProps?.size ?: 0) ||
        (newProps?.entries?.any { !isSame(it.value, oldProps?.get(it.key)) } ?: false)
    if (changed) {
        instance.next = n2
        instance.update!!.invoke()
    } else {
        // With no change the existing element and instance simply pass to the new vnode.
        n2.el = n1.el
        instance.vnode = n2
    }
}

private val selectorPartRE = Regex("([#.]?)([\\w-]+)")

// compound selectors only: tag, #id, .class and their combinations
@Suppress("UNCHECKED_CAST")
internal fun querySelectorAll(vnode: VNode?, selector: String, single: Boolean, result: UTSArray<INode> = UTSArray()): UTSArray<INode> {
    // The search is depth first and pre-order; with single set it stops as soon as one node is
    // found.
    if (vnode == null || (single && result.size > 0)) {
        return result
    }
    val el = vnode.el
    if (vnode.shapeFlag and SHAPE_FLAGS_ELEMENT != 0 && el != null) {
        // Every part must match, so "view.item#a" needs tag view, class item and id a on the same
        // element.
        val matches = selectorPartRE.findAll(selector.trim()).all {
            val name = it.groupValues[2]
            when (it.groupValues[1]) {
                "#" -> vnode.props?.get("id") == name
                "." -> getExtraClassList(el)?.contains(name) == true
                else -> vnode.type == name
            }
        }
        if (matches) {
            result.push(el)
        }
    }
    val sub = vnode.component?.subTree
    // A component is searched through its rendered subtree, not its own children.
    if (sub != null) {
        querySelectorAll(sub, selector, single, result)
    } else if (vnode.shapeFlag and SHAPE_FLAGS_ARRAY_CHILDREN != 0) {
        for (child in vnode.children as UTSArray<Any?>) {
            if (child is VNode) {
                querySelectorAll(child, selector, single, result)
            }
        }
    }
    return result
}
