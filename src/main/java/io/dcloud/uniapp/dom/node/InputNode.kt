/*
 * Input DOM node whose focus and blur are posted to the UI queue and passed on to its
 * InputComponent; checkChildrenTag answers false for every name.
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.InputComponent

open class InputNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode) {
    override fun focus() {
        // The component is read inside the queued task, so the value current when the task runs is
        // used, and null is skipped.
        UniSDKEngine.getQueueManager().runOnUIQueue {
            val component: IComponent? = component
            if (component != null) {
                (component as InputComponent).focus()
            }
        }
    }

    override fun blur() {
        UniSDKEngine.getQueueManager().runOnUIQueue {
            val component: IComponent? = component
            if (component != null) {
                (component as InputComponent).blur()
            }
        }
    }

    override fun checkChildrenTag(name: String): Boolean {
        return false
    }
}
