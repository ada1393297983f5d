/*
 * open configures and starts the camera only on the first call; later calls just register another
 * one-shot callback. Together with requestFrame, this yields one frame per request. surfaceTexture
 * and BarcodeUIManager.displayRotation are read only at that first open, so both must be current
 * before it. close releases the camera so the next open configures it again. The flash choice is
 * kept in flash and reapplied each time.
 */
package io.dcloud.uniapp.ui.view.barcode.manager

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface

/**
 * The back camera (android.hardware.Camera) showing its preview on the scan view's surface and
 * handing out one preview frame per request.
 */
@Suppress("DEPRECATION")
object CameraManager {
    private var camera: Camera? = null
    private var flash = false
    var surfaceTexture: SurfaceTexture? = null

    fun open(callback: Camera.PreviewCallback) {
        // Camera.open() without an argument opens the first back-facing camera and returns null
        // when there is none. That null is turned into an exception, which BarcodeScanManager
        // reports.
        val c = camera ?: Camera.open() ?: throw IllegalStateException("no back camera")
        if (camera == null) {
            camera = c
            val params = c.parameters
            // The largest preview not above 1080p keeps decoding fast.
            params.supportedPreviewSizes?.filter { it.width * it.height <= 1920 * 1080 }
                ?.maxByOrNull { it.width * it.height }?.let { params.setPreviewSize(it.width, it.height) }
            if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            c.parameters = params
            c.setDisplayOrientation(displayOrientation())
            surfaceTexture?.let { c.setPreviewTexture(it) }
            c.startPreview()
            applyFlash(c)
        }
        c.setOneShotPreviewCallback(callback)
    }

    fun requestFrame(callback: Camera.PreviewCallback) {
        camera?.setOneShotPreviewCallback(callback)
    }

    fun close() {
        camera?.apply {
            // The callback is cleared before release so that no frame is delivered for a released
            // camera.
            setOneShotPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun enableFlash(enable: Boolean) {
        flash = enable
        camera?.let { applyFlash(it) }
    }

    private fun applyFlash(c: Camera) {
        val params = c.parameters
        val mode = if (flash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        if (params.supportedFlashModes?.contains(mode) == true) {
            params.flashMode = mode
            c.parameters = params
        }
    }

    /**
     * One zoom step closer, up to half the camera's range.
     */
    fun zoomIn() {
        val c = camera ?: return
        val params = c.parameters
        // Example: a maxZoom of 60 allows steps while zoom is below 30, so zoom tops out at 30,
        // one step per call.
        if (params.isZoomSupported && params.zoom < params.maxZoom / 2) {
            params.zoom = params.zoom + 1
            c.parameters = params
        }
    }

    private fun displayOrientation(): Int {
        val degrees = when (BarcodeUIManager.displayRotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Without any camera info, a 90 degree sensor mount is assumed.
        if (Camera.getNumberOfCameras() == 0) return (90 - degrees + 360) % 360
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        // Example: a sensor orientation of 90 with a display rotation of 90 gives (90 - 90 + 360)
        // % 360 = 0.
        return (info.orientation - degrees + 360) % 360
    }
}
