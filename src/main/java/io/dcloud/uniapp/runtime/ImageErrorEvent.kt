/*
 * An event of the given type carrying image error details.
 */
package io.dcloud.uniapp.runtime

class ImageErrorEvent(type: String, var detail: ImageErrorEventDetail) : Event(type)
