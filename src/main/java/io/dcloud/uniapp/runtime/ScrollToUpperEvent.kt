/*
 * An event of the given type carrying the scroll-to-upper direction.
 */
package io.dcloud.uniapp.runtime

class ScrollToUpperEvent(type: String, var detail: ScrollToUpperEventDetail) : Event(type)
