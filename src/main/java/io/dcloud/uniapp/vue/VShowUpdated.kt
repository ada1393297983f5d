/*
 * Updates display only when the binding value differs from its old value.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.vue.shared.isSame

val VShowUpdated = fun(el: INode, binding: DirectiveBinding, _vnode: VNode, node: VNode?) {
	// Equal values skip setDisplay.
	if (isSame(binding.value, binding.oldValue))
		return;
	setDisplay(el, binding.value as Boolean);
}
