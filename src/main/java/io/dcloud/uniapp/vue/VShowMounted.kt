/*
 * Sets display from the binding value cast to Boolean when mounted.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode

val VShowMounted = fun(el: INode, binding: DirectiveBinding, _vnode: VNode, node: VNode?) {
	setDisplay(el, binding.value as Boolean);
}
