/*
 * Ignores its argument and returns a new empty VNode array.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray

@Suppress("UNUSED_PARAMETER")
val updateSlots : (args: Any) -> UTSArray<VNode> = fun(args: Any): UTSArray<VNode> {
	return UTSArray<VNode>()
}
