/*
 * Sets the value attribute from the binding, using an empty string for null.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode

val VModelDynamicValueBound = fun(el: INode, _binding: DirectiveBinding, _vnode: VNode, node: VNode?) {
	el.setAttribute("value", if (_binding.value == null) "" else _binding.value);
}
