/*
 * Textarea line change details: the line count, the height in rpx and the plain height.
 */
package io.dcloud.uniapp.runtime

class TextareaLineChangeEventDetail(var lineCount: Int, var heightRpx: Float, var height: Float)
