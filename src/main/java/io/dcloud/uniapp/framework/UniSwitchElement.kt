/*
 * Boolean switch form control that stores `_value` and calls `onValueChanged` only when the value
 * actually flips. `reset` restores `_initialValue` through the setter.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.dom.node.UniFormControlElement
import io.dcloud.uniapp.interfaces.INodeData

open class UniSwitchElement(data: INodeData, pageNode: PageNode) : UniFormControlElement<Boolean>(data, pageNode) {
    var _initialValue: Boolean = false
    var _value: Boolean = false
    var onValueChanged: Function1<Boolean, Unit> = fun(_: Boolean) {}
    override var value: Boolean
        get() {
            return this._value
        }
        set(value) {
            if (this._value == value) {
                return
            }
            this._value = value
            this.onValueChanged(value)
        }
    override fun reset() {
        this.value = this._initialValue
    }
}
