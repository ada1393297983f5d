/*
 * Reapplies the binding value to the value attribute on update, with null written as an empty
 * string.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode

val VModelDynamicValueUpdated = fun(el: INode, _binding: DirectiveBinding, _vnode: VNode, node: VNode?) {
	el.setAttribute("value", if (_binding.value == null) "" else _binding.value);
}
