/*
 * Textarea node; it takes all its behaviour from InputNode and adds none.
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.interfaces.INodeData

class TextareaNode(data: INodeData, pageNode: PageNode) : InputNode(data, pageNode)
