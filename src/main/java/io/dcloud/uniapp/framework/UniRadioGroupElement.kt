/*
 * Radio-group form control whose value is read and written through the replaceable function fields
 * `_getValue` and `_setValue`. `reset` pushes `_initialValue` back through the setter.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.dom.node.UniFormControlElement
import io.dcloud.uniapp.interfaces.INodeData

open class UniRadioGroupElement(data: INodeData, pageNode: PageNode) : UniFormControlElement<String>(data, pageNode) {
    var _initialValue: String = ""
    var _getValue: Function0<String> = fun(): String {
        return this._initialValue
    }
    /**
     * The default setter ignores its argument, so assigning `value` changes nothing until it is
     * replaced. Until then, reads return `_initialValue`.
     */
    var _setValue: Function1<String, Unit> = fun(_: String) {}
    override var value: String
        get() {
            return this._getValue()
        }
        set(value) {
            this._setValue(value)
        }
    override fun reset() {
        this.value = this._initialValue
    }
}
