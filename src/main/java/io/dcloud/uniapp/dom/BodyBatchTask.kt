/*
 * Finish task that holds back PageNode.onCreateFinish until the dispatch task list is empty,
 * queuing itself at the tail each time it runs too early.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.IFinishTask

/**
 * Runs after a flush. While tasks (such as the delayed off-screen layouts) are still queued it
 * queues itself behind them; once they are drained the page has finished creating.
 */
class BodyBatchTask(
    private val root: DomNode,
    private val pageNode: PageNode,
    private val taskList: UniDomManager.DispatchTaskList
) : IFinishTask {
    override fun exec() {
        // A destroyed root ends the chain without finishing the page.
        if (root.isDestroy()) return
        if (taskList.dispatchSize > 0) {
            taskList.addDispatchTask(this)
        } else {
            pageNode.onCreateFinish()
        }
    }
}
