/*
 * Process-wide options that BarcodeScanManager reads on every frame and every result; values stay
 * in this singleton until they are set again.
 */
package io.dcloud.uniapp.ui.view.barcode.manager

/**
 * Options of the current scan. formats holds the codes to look for (ordinals of zxing's
 * BarcodeFormat); empty means every format.
 */
object BarcodeConfigManager {
    var permissionGranted = false
    /**
     * Checked on the main thread before each decoded frame is handled; when it is false, the
     * result is dropped and no further frame is requested.
     */
    var isActive = false
    var autoZoom = false
    /**
     * When the hint is built, ordinals that have no BarcodeFormat entry are skipped.
     */
    val formats: MutableSet<Int> = LinkedHashSet()
    var conserveScreenshot = false
        private set
    var screenshotPath = ""
        private set
    var vibrate = true
        private set
    var playSound = true
        private set

    fun setConserveScreenshot(conserve: Boolean) {
        conserveScreenshot = conserve
    }

    fun setScreenshotPath(path: String) {
        screenshotPath = path
    }

    fun setVibrate(vibrate: Boolean) {
        this.vibrate = vibrate
    }

    fun setPlaySound(playSound: Boolean) {
        this.playSound = playSound
    }
}
