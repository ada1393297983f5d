/*
 * Textarea blur details: the text value and the cursor position.
 */
package io.dcloud.uniapp.runtime

class TextareaBlurEventDetail(var value: String, var cursor: Int)
