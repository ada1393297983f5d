/*
 * Event carrying a string array value; its type defaults to "change".
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.Event
import io.dcloud.uts.UTSArray

open class CheckboxGroupChangeEvent(open var value: UTSArray<String>, type: String = "change") : Event(type)
