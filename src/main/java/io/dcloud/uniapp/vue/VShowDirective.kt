/*
 * A directive callback that sets the element's display from the binding's Boolean value; neither
 * vnode is used.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode

internal val VShowDirective: (el: INode, binding: DirectiveBinding, vnode: VNode, prevVNode: VNode?) -> Unit = fun(
    el: INode,
    binding: DirectiveBinding,
    _vnode: VNode,
    node: VNode?
) {
    setDisplay(el, binding.value as Boolean)
}
