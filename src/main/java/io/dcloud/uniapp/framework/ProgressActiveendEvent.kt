/*
 * Event carrying curPercent as a number; its type defaults to "activeend".
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.Event

open class ProgressActiveendEvent(open var curPercent: Number, type: String = "activeend") : Event(type)
