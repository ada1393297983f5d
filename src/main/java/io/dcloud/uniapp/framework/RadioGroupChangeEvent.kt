/*
 * Event carrying a single string value; its type defaults to "change".
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.Event

open class RadioGroupChangeEvent(open var value: String, type: String = "change") : Event(type)
