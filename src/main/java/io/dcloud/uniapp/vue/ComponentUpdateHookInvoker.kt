/*
 * Defers a call to invokeVNodeHook with the referenced hooks, the parent and the captured initial
 * vnode.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal class ComponentUpdateHookInvoker(private val vnodeHook: Ref.ObjectRef<UTSArray<Function2<VNode, VNode, Unit>>?>, private val parent: ComponentInternalInstance?, private val scopedInitialVNode: VNode) : () -> Unit {
    override fun invoke(): Unit {
        // The hook array is read at call time and must be non-null by then.
        invokeVNodeHook(vnodeHook.element!!, parent, scopedInitialVNode)
    }
}
