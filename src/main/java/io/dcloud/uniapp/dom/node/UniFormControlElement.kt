package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniFormControl

/**
 * Base of the form control elements; subclasses keep the value and its reset.
 */
abstract class UniFormControlElement<T>(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode), UniFormControl<T>
