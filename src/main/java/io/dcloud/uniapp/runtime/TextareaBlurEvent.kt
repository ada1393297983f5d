/*
 * An event of the given type carrying textarea blur details.
 */
package io.dcloud.uniapp.runtime

class TextareaBlurEvent(type: String, var detail: TextareaBlurEventDetail) : Event(type)
