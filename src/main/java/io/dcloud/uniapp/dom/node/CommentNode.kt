/*
 * Models a comment in the DOM: it copies its name from the data, hides itself with display none
 * and accepts no children, so adding or inserting changes nothing and it never reports updates.
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.dom.flexbox.FlexNode
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.interfaces.IComment
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.INode

class CommentNode constructor(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode), IComment {
    override var text: String = ""

    // the stored value is kept, but a comment always reports "#comment"
    override var nodeName: String? = null
        get() = "#comment"

    init {
        name = data.name
        setDisplay(FlexNodeStyle.Display.DISPLAY_NONE)
    }

    override fun addChildAt(child: FlexNode, i: Int) {
    }

    override fun hasUpdates(): Boolean {
        return false
    }

    /**
     * Returns the child without attaching it, so callers see success while the tree stays
     * unchanged.
     */
    override fun insertBefore(child: INode): INode {
        return child
    }

    override fun insertBefore(child: INode, anchor: INode?): INode {
        return child
    }
}
