/*
 * An event carrying the index of a tapped tab.
 */
package io.dcloud.uniapp.runtime

class TabTapEvent(type: String, var index: Int) : Event(type)
