/*
 * Frames come from the camera's one-shot preview callback and go to a single decode thread. Each
 * decode outcome is posted back to the main thread. On a miss, the main thread requests the next
 * frame. On a hit, it saves a screenshot, gives feedback and emits marked. The callback is
 * one-shot and the next frame is requested only after the previous one is handled, so at most one
 * frame is in flight. startScan must come first, because it creates the decode thread and keeps
 * the context used for screenshots and feedback.
 */
package io.dcloud.uniapp.ui.view.barcode.manager

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Vibrator
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.io.File
import java.io.FileOutputStream

/**
 * Decodes camera preview frames (NV21) with zxing on a background thread, one frame at a time,
 * until a code of the wanted formats is found; then reports it once and the view stops scanning.
 * With autoZoom the camera zooms one step in after every 10 frames without a code.
 */
@Suppress("DEPRECATION")
object BarcodeScanManager {
    /**
     * One reader is shared by every decode call and reset after each attempt.
     */
    private val reader = MultiFormatReader()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var decodeThread: HandlerThread? = null
    private var decodeHandler: Handler? = null
    private var context: Context? = null
    /**
     * Counts consecutive frames without a code, on the main thread. It drives the autoZoom step
     * and is cleared by init and by every hit.
     */
    private var missed = 0

    /**
     * The preview size is read at callback time, so the bytes are interpreted with the frame's own
     * dimensions. If the decode thread is gone, decodeHandler is null and the frame is dropped.
     */
    private val previewCallback = Camera.PreviewCallback { data, camera ->
        val size = camera.parameters.previewSize
        decodeHandler?.post { handleFrame(data, size.width, size.height) }
    }

    fun init() {
        missed = 0
    }

    fun startScan(context: Context) {
        this.context = context.applicationContext
        // The thread is created once and reused across repeated startScan calls until stopScan
        // clears it.
        if (decodeThread == null) {
            decodeThread = HandlerThread("barcode-decode").also {
                it.start()
                decodeHandler = Handler(it.looper)
            }
        }
        // A camera that cannot be opened is reported as error -1 instead of propagating; no frame
        // arrives in that case.
        try {
            CameraManager.open(previewCallback)
        } catch (e: RuntimeException) {
            BarcodeEventManager.error(-1, e.message ?: "camera unavailable")
        }
    }

    fun stopScan() {
        CameraManager.close()
        // quitSafely lets frames already queued finish decoding. Their follow-up requestFrame
        // reaches a closed camera and does nothing, so they cannot restart the loop.
        decodeThread?.quitSafely()
        decodeThread = null
        decodeHandler = null
    }

    fun decode(data: ByteArray, width: Int, height: Int): Result? {
        // Hints are rebuilt for every frame, so a change to formats takes effect on the next
        // frame.
        val hints = HashMap<DecodeHintType, Any>()
        hints[DecodeHintType.TRY_HARDER] = true
        if (BarcodeConfigManager.formats.isNotEmpty()) {
            hints[DecodeHintType.POSSIBLE_FORMATS] = BarcodeConfigManager.formats.mapNotNull { BarcodeFormat.values().getOrNull(it) }
        }
        // The whole frame is decoded, not only the on-screen scan rectangle. An NV21 frame starts
        // with its width*height luminance plane, which is all this source reads.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
    }

    internal fun handleFrame(data: ByteArray, width: Int, height: Int) {
        val result = decode(data, width, height)
        // Result handling moves to the main thread, where the camera and the config flags are
        // touched.
        mainHandler.post {
            // An inactive scan ends the loop here, because no next frame is requested.
            if (!BarcodeConfigManager.isActive) return@post
            if (result == null) {
                // The pre-increment counts this frame first. With autoZoom on, misses 10, 20 and
                // 30 each zoom in one step, and every miss asks for another frame.
                if (BarcodeConfigManager.autoZoom && ++missed % 10 == 0) CameraManager.zoomIn()
                CameraManager.requestFrame(previewCallback)
                return@post
            }
            missed = 0
            // The screenshot is written before the event so its path can go into the marked map;
            // an empty string means there is none.
            val file = if (BarcodeConfigManager.conserveScreenshot) saveFrame(data, width, height) else ""
            feedback()
            // No next frame is requested after a hit, so one scan run reports one result.
            BarcodeEventManager.marked(result.barcodeFormat.name, result.text, result.barcodeFormat.ordinal, file)
        }
    }

    /**
     * The frame as a jpeg: at screenshotPath (relative paths under the cache dir) or a new name.
     */
    private fun saveFrame(data: ByteArray, width: Int, height: Int): String {
        // Without a context, which is kept by startScan, nothing is written and the path is empty.
        val dir = context?.cacheDir ?: return ""
        val path = BarcodeConfigManager.screenshotPath
        val file = when {
            // Example: an empty path gives cacheDir/barcode_<millis>.jpg. "/x/a.jpg" is used as it
            // is. "shots/a.jpg" becomes cacheDir/shots/a.jpg.
            path.isEmpty() -> File(dir, "barcode_${System.currentTimeMillis()}.jpg")
            path.startsWith("/") -> File(path)
            else -> File(dir, path)
        }
        return try {
            file.parentFile?.mkdirs()
            // Writes a JPEG at quality 90 of the whole frame, in the sensor's orientation, because
            // the NV21 bytes are not rotated; the display orientation affects only the preview.
            FileOutputStream(file).use { YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            // A failed write reports error -2, but the scan result is still delivered, with an
            // empty file.
            BarcodeEventManager.error(-2, e.message ?: "screenshot failed")
            ""
        }
    }

    private fun feedback() {
        val ctx = context ?: return
        if (BarcodeConfigManager.vibrate) {
            (ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200)
        }
        if (BarcodeConfigManager.playSound) {
            // The generator is released on the main thread 200 ms later, after the 150 ms beep, so
            // releasing it does not cut the tone short.
            val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
            mainHandler.postDelayed({ tone.release() }, 200)
        }
    }
}
