/*
 * Holds one virtual node. Its type, shape flags and patch flags come from the constructor. Props,
 * key, children, ref, dynamic parts and links to host nodes and component instances are mutable
 * fields that start null, except dirs, which starts as an empty array.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.INode
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

class VNode(
    type: Any,
    shapeFlag: Int,
    patchFlag: Int
) : VSkip {
    // component type, or string (tag name or other special type)
    var type = type
    var ref: VNodeNormalizedRefAtom? = null
    var scopeId: String? = null
    var props: Map<String, Any?>? = null
    var key: Any? = null
    var children: Any? = null
    var patchFlag: Int = patchFlag
    var dynamicProps: UTSArray<String>? = null
    var dynamicChildren: UTSArray<VNode>? = null
    var appContext: VueAppContext? = null
    var component: ComponentInternalInstance? = null
    var el: INode? = null
    var anchor: INode? = null // anchor node
    var hostInstance: ComponentInternalInstance? = null
    var dirs: UTSArray<DirectiveBinding> = UTSArray()

    var shapeFlag = shapeFlag
}
