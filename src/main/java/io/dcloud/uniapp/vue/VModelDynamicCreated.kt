/*
 * Registers an input listener that writes the element's value attribute through the model assigner
 * taken from the vnode.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode

val VModelDynamicCreated = fun(el: INode, _binding: DirectiveBinding, _vnode: VNode, node: VNode?) {
	val assigner = getModelAssigner(_vnode);
	el.addEventListener("input", fun(_: Any) {
		assigner(el.getAttribute("value")!!);
	});
}
