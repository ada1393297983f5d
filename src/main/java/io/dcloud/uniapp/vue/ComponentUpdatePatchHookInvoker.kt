/*
 * Defers a call to invokeVNodeHook with the hooks, parent, next vnode and current vnode, each read
 * from a shared reference.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class ComponentUpdatePatchHookInvoker(private val vnodeHook: Ref.ObjectRef<UTSArray<Function2<VNode, VNode, Unit>>?>, private val parent: Ref.ObjectRef<ComponentInternalInstance?>, private val next: Ref.ObjectRef<VNode?>, private val vnode: Ref.ObjectRef<VNode>) : () -> Unit {
    override fun invoke(): Unit {
        // Values are read at call time, so later reassignments are seen; hooks and next must be
        // non-null by then.
        invokeVNodeHook(vnodeHook.element!!, parent.element, next.element!!, vnode.element)
    }
}
