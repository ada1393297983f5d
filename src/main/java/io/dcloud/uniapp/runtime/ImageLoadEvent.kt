/*
 * An event of the given type carrying the loaded image's details.
 */
package io.dcloud.uniapp.runtime

class ImageLoadEvent(type: String, var detail: ImageLoadEventDetail) : Event(type)
