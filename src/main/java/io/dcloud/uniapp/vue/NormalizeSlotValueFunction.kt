/*
 * Turns one slot child into a single VNode through normalizeVNode.
 */
package io.dcloud.uniapp.vue

internal object NormalizeSlotValueFunction : (Any) -> VNode {
    override fun invoke(child: Any): VNode {
        return normalizeVNode(child)
    }
}
