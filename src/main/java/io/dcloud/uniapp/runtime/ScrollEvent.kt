/*
 * An event of the given type carrying scroll offsets and sizes.
 */
package io.dcloud.uniapp.runtime

class ScrollEvent(type: String, var detail: ScrollEventDetail) : Event(type)
