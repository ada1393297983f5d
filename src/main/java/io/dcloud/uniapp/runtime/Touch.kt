/*
 * One touch point: an identifier, coordinates in three spaces and a force, all zero by default.
 */
package io.dcloud.uniapp.runtime

class Touch {
    var identifier: Float = 0f
    var clientX: Float = 0f
    var clientY: Float = 0f
    var pageX: Float = 0f
    var pageY: Float = 0f
    var screenX: Float = 0f
    var screenY: Float = 0f
    var force: Float = 0f
}
