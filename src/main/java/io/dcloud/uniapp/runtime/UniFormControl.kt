/*
 * Contract for form controls that hold a typed value and a name, and that can be reset.
 */
package io.dcloud.uniapp.runtime

interface UniFormControl<T> {
    var value: T
    var name: String
    fun reset()
}
