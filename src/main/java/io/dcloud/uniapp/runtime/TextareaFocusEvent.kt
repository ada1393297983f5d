/*
 * An event of the given type carrying textarea focus details.
 */
package io.dcloud.uniapp.runtime

class TextareaFocusEvent(type: String, var detail: TextareaFocusEventDetail) : Event(type)
