/*
 * A DomNode whose numeric value calls a replaceable callback on each assignment.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData

open class SliderElement : DomNode {
    public constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {}
    var onValueChanged: (value: Number) -> Unit = { value: Number ->
    }
    var value: Number = 0
        set(value) {
            field = value
            // Runs after storing, even when the value is unchanged.
            this.onValueChanged(value)
        }
}
