/*
 * A page event carrying the device orientation and a size.
 */
package io.dcloud.uniapp.runtime

class ResizeEvent(type: String, var deviceOrientation: String, var size: Size) : PageEvent(type)
