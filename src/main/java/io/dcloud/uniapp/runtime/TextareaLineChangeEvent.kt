/*
 * An event of the given type carrying textarea line change details.
 */
package io.dcloud.uniapp.runtime

class TextareaLineChangeEvent(type: String, var detail: TextareaLineChangeEventDetail) : Event(type)
