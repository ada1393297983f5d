/*
 * DOM task that asks the page's render manager to create the host view for the body's component.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.node.BodyNode
import io.dcloud.uniapp.interfaces.IDomTask

class BodyNodeLayoutTask(private val node: BodyNode) : IDomTask {
    override fun exec() {
        node.pageNode.domManager.renderManager.createComponentHostView(node.component)
    }
}
