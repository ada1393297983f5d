/*
 * Reflective factory for DOM nodes of one class that keeps the constructor after its first lookup.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import java.lang.reflect.Constructor

/**
 * Builds nodes of clz, which needs a public (INodeData, PageNode) constructor.
 */
class UniNodeHolder(var clz: Class<out DomNode>) {
    private var mConstructor: Constructor<out DomNode>? = null

    fun createInstance(data: INodeData, pageNode: PageNode): DomNode? {
        if (mConstructor == null) {
            // The lookup runs only on the first call; newInstance wraps any exception the
            // constructor throws in an InvocationTargetException.
            mConstructor = clz.getConstructor(INodeData::class.java, PageNode::class.java)
        }
        return mConstructor!!.newInstance(data, pageNode)
    }
}
