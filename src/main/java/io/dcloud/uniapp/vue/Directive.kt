/*
 * Declares the hook table for a custom directive; every hook is an optional callback taking the
 * element, its binding, the current vnode and the previous vnode. All hooks and deep default to
 * null, so a caller must check a hook for null before invoking it.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode
import io.dcloud.uts.UTSObject

open class Directive (
    var created: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVNode: VNode) -> Unit)? = null,
    var beforeMount: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVnode: VNode) -> Unit)? = null,
    var mounted: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVnode: VNode) -> Unit)? = null,
    var beforeUpdate: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVnode: VNode) -> Unit)? = null,
    var updated: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVnode: VNode) -> Unit)? = null,
    var beforeUnmount: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVnode: VNode) -> Unit)? = null,
    var unmounted: ((el: INode, binding: DirectiveBinding, vnode: VNode, prevVnode: VNode) -> Unit)? = null,
    var deep: kotlin.Boolean? = null
) : UTSObject()
