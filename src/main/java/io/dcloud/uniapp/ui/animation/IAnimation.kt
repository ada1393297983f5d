/*
 * Common handle for running animations, such as element.animate, whose only operation is stopping
 * them.
 */
package io.dcloud.uniapp.ui.animation

interface IAnimation {
    fun cancel()
}
