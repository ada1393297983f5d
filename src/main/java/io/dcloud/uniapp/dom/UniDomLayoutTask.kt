/*
 * Queued task that, when run, sends a node's computed position and size to the render manager,
 * skipping nodes already destroyed.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.interfaces.IDomTask

class UniDomLayoutTask(private val node: DomNode, private val domManager: UniDomManager) : IDomTask {
    override fun exec() {
        if (!node.isDestroy()) {
            val ui = domManager.mRenderManager
            ui.updateLayout(node, node.layoutX, node.layoutY, node.layoutWidth, node.layoutHeight)
        }
    }
}
