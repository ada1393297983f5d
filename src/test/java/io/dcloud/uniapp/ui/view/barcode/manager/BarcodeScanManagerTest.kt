/*
 * Tests the scan pipeline on synthetic camera frames. qrFrame draws a QR code with ZXing into the
 * luminance plane of an NV21 buffer; decode reads a frame through the format filter in
 * BarcodeConfigManager.formats. handleFrame decodes a frame and, only while isActive is set,
 * delivers a marked event and a finished callback on the main looper. BarcodeConfigManager is
 * shared state, so reset clears the formats and the active flag after each test.
 */
package io.dcloud.uniapp.ui.view.barcode.manager

import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeScanManagerTest {
    private val size = 240

    /** An NV21 frame whose luminance plane shows a QR code of text. */
    private fun qrFrame(text: String): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // NV21 holds a width*height luminance plane followed by half as many chroma bytes, hence
        // size*size*3/2; the chroma half is filled uniformly.
        val frame = ByteArray(size * size * 3 / 2) { 0x80.toByte() }
        for (y in 0 until size) for (x in 0 until size) {
            // matrix is indexed column first, while the frame is row-major, so y * size + x places
            // module (x, y). Dark modules become 0 and light ones 0xFF.
            frame[y * size + x] = if (matrix[x, y]) 0 else 0xFF.toByte()
        }
        return frame
    }

    @After
    fun reset() {
        BarcodeConfigManager.formats.clear()
        BarcodeConfigManager.isActive = false
    }

    @Test
    fun decodesOnlyTheWantedFormats() {
        val frame = qrFrame("hello")
        assertEquals("hello", BarcodeScanManager.decode(frame, size, size)?.text)
        BarcodeConfigManager.formats.add(BarcodeFormat.EAN_13.ordinal)
        assertNull(BarcodeScanManager.decode(frame, size, size))
        BarcodeConfigManager.formats.add(BarcodeFormat.QR_CODE.ordinal)
        assertEquals(BarcodeFormat.QR_CODE, BarcodeScanManager.decode(frame, size, size)?.barcodeFormat)
    }

    @Test
    fun reportsAFoundCodeOnceWhileActive() {
        val marked = ArrayList<Map<String, Any?>?>()
        var finished = 0
        BarcodeEventManager.setOnMarkedCallback { marked.add(it) }
        BarcodeEventManager.setOnFinishedCallback { finished++ }
        // Screenshot, vibration and sound are switched off, so only the callbacks are under test.
        BarcodeConfigManager.setConserveScreenshot(false)
        BarcodeConfigManager.setVibrate(false)
        BarcodeConfigManager.setPlaySound(false)

        BarcodeScanManager.handleFrame(qrFrame("https://example.com/a"), size, size)
        // Callbacks are delivered through the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("an inactive scan reports nothing", marked.isEmpty())

        BarcodeConfigManager.isActive = true
        BarcodeScanManager.handleFrame(ByteArray(size * size * 3 / 2), size, size)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("a frame without a code reports nothing", marked.isEmpty())

        BarcodeScanManager.handleFrame(qrFrame("https://example.com/a"), size, size)
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one marked event: type holds the format name, code its
        // ordinal, and file is empty with screenshot saving off.
        val event = marked.single()
        assertNotNull(event)
        assertEquals("QR_CODE", event!!["type"])
        assertEquals("https://example.com/a", event["message"])
        assertEquals(BarcodeFormat.QR_CODE.ordinal, event["code"])
        assertEquals("", event["file"])
        assertEquals(1, finished)
    }
}
