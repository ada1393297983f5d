/*
 * Event carrying an array of numbers as its value; its type defaults to "change".
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.Event
import io.dcloud.uts.UTSArray

open class PickerViewChangeEvent(open var value: UTSArray<Number>, type: String = "change") : Event(type)
