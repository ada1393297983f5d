/*
 * Event carrying a single boolean value; its type defaults to "change".
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.Event

open class SwitchChangeEvent(open var value: Boolean, type: String = "change") : Event(type)
