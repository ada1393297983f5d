/*
 * A shared store of the scan screen's colours and layout, read by ScanView, MaskView and
 * CameraManager. prepareLayoutParams must run before those views are measured, because they size
 * themselves from viewSize and draw from scanRect.
 */
package io.dcloud.uniapp.ui.view.barcode.manager

import android.graphics.Color
import android.graphics.Rect
import android.view.Display
import android.view.Surface
import io.dcloud.uniapp.ui.view.barcode.interfaces.Size

/**
 * Colors and geometry of the scan screen: a centered square frame of 70% of the shorter side.
 */
object BarcodeUIManager {
    var mNonScanAreaColor: Int = Color.argb(0x60, 0, 0, 0)
    var mScanAreaCornerColor: Int = Color.GREEN
    var mScanLineColor: Int = Color.GREEN
    val scanRect = Rect()
    var viewSize = Size(0, 0)
        private set
    var displayRotation = Surface.ROTATION_0
        private set

    fun prepareLayoutParams(display: Display?, componentSize: Size) {
        viewSize = componentSize
        displayRotation = display?.rotation ?: Surface.ROTATION_0
        // Example: a 1080 by 1920 component gives side 756, left 162 and top 582. The frame then
        // spans 162 to 918 across and 582 to 1338 down.
        val side = (minOf(componentSize.width, componentSize.height) * 0.7f).toInt()
        val left = (componentSize.width - side) / 2
        val top = (componentSize.height - side) / 2
        scanRect.set(left, top, left + side, top + side)
    }
}
