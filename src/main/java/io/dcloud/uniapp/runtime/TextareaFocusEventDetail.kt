/*
 * Textarea focus details: a height and the text value.
 */
package io.dcloud.uniapp.runtime

class TextareaFocusEventDetail(var height: Float, var value: String)
