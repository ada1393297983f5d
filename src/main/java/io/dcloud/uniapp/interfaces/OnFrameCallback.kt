/*
 * A callback with one doFrame hook that takes no arguments.
 */
package io.dcloud.uniapp.interfaces

interface OnFrameCallback {
    fun doFrame()
}
