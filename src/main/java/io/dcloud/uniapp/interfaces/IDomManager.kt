/*
 * Defines per-page DOM work. Nodes, including a page's body node, are built from INodeData and may
 * be null. Batches report their end through an optional IBatchCallBack. Pending tasks for a
 * PageNode can be queried or cleared, and the manager follows resume, pause and destroy.
 */
package io.dcloud.uniapp.interfaces

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.runtime.INode

interface IDomManager {

    companion object {
        const val RENDER_MAX_COUNT = 800
        const val RENDER_MIN_COUNT = 15
    }

    fun onDestroy()

    fun onResume()

    fun onPause()

    fun clearTaskByPageId(pageNode: PageNode)

    fun runAsyncDomTask(handler: () -> Any?, callBack: (Any?) -> Unit)

    fun hasDomTask(pageNode: PageNode): Boolean

    fun createBodyNode(pageNode: PageNode, data: INodeData): INode?

    fun createNode(pageNode: PageNode, data: INodeData): INode?


    fun batch(pageNode: PageNode, callBack: IBatchCallBack?)

    /**
     * The outcome arrives through callBack's cancel or complete.
     */
    fun batch(pageNode: PageNode, needWaitNode: INode, isImmediate: Boolean, callBack: IBatchCallBack?)
}
