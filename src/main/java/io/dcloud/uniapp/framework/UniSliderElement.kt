/*
 * Numeric slider form control that keeps its own `_value` and reports real changes through the
 * `onValueChanged` callback. `reset` reassigns `_initialValue` through the same setter.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.dom.node.UniFormControlElement
import io.dcloud.uniapp.interfaces.INodeData

open class UniSliderElement(data: INodeData, pageNode: PageNode) : UniFormControlElement<Number>(data, pageNode) {
    var _initialValue: Number = 0
    var _value: Number = 0
    var onValueChanged: Function1<Number, Unit> = fun(_: Number) {}
    override var value: Number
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
