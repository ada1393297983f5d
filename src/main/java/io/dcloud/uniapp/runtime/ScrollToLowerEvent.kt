/*
 * An event of the given type carrying the scroll-to-lower direction.
 */
package io.dcloud.uniapp.runtime

class ScrollToLowerEvent(type: String, var detail: ScrollToLowerEventDetail) : Event(type)
