/*
 * Keeps every child except a comment VNode and a fragment for which ensureValidVNode returns null.
 * Children that are not VNodes are always kept.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray

internal object ValidVNodeChildFilter : (Any) -> Boolean {
    override fun invoke(child: Any): Boolean {
        if (!isVNode(child)) {
            return true
        }
        val vNodeChild = child as VNode
        // ignore user comment
        if (vNodeChild.type == comment) {
            return false
        }
        // invalid fragments
        if (vNodeChild.type == fragment && ensureValidVNode(vNodeChild.children as UTSArray<Any>) == null) {
            return false
        }
        return true
    }
}
