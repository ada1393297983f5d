/*
 * DOM task that asks the render manager to remove a node's component from the parent component
 * captured at construction.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.interfaces.IDomTask

/**
 * The parent component is taken when the task is made, so it still applies once the node is detached.
 */
class RemoveNodeTask(private val node: DomNode) : IDomTask {
    private val parentComponent = node.parent?.component

    override fun exec() {
        node.pageNode.domManager.renderManager.removeComponent(node.component, parentComponent)
    }
}
