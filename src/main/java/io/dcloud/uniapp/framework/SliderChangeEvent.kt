/*
 * Event carrying a single numeric value; its type defaults to "change".
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.Event

open class SliderChangeEvent(open var value: Number, type: String = "change") : Event(type)
