/*
 * Picks the assign callback for a v-model node from its onUpdate:modelValue prop, and wraps an
 * array of handlers in ArrayAssigner.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isArray

internal object ModelAssignerResolver : (VNode) -> (Any) -> Unit {
    override fun invoke(vnode: VNode): (Any) -> Unit {
        val modelValue = vnode.props!!["onUpdate:modelValue"]
        return (if (isArray(modelValue)) ArrayAssigner(modelValue) else modelValue) as (Any) -> Unit
    }
}
