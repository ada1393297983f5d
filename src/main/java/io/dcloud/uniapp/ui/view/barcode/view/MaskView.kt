/*
 * Draws a translucent cover sized to BarcodeUIManager.viewSize. startScan and stopScan only flip a
 * flag and redraw; the flag decides whether the scan rectangle stays uncovered.
 */
package io.dcloud.uniapp.ui.view.barcode.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeUIManager

/**
 * Covers the area outside the scan frame with the non-scan color; while not scanning it covers
 * the frame too.
 */
class MaskView(context: Context) : View(context) {
    private val paint = Paint()
    private var scanning = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(BarcodeUIManager.viewSize.width, BarcodeUIManager.viewSize.height)
    }

    fun startScan() {
        scanning = true
        invalidate()
    }

    fun stopScan() {
        scanning = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = BarcodeUIManager.mNonScanAreaColor
        val r = BarcodeUIManager.scanRect
        val w = width.toFloat()
        val h = height.toFloat()
        // An empty scanRect, as before layout or with a zero-size component, also gets the full
        // cover.
        if (!scanning || r.isEmpty) {
            canvas.drawRect(0f, 0f, w, h, paint)
            return
        }
        // The cover is drawn as four bands: full width above and below the frame, then left and
        // right strips only as tall as the frame. No area is painted twice, so the translucency
        // stays even.
        canvas.drawRect(0f, 0f, w, r.top.toFloat(), paint)
        canvas.drawRect(0f, r.bottom.toFloat(), w, h, paint)
        canvas.drawRect(0f, r.top.toFloat(), r.left.toFloat(), r.bottom.toFloat(), paint)
        canvas.drawRect(r.right.toFloat(), r.top.toFloat(), w, r.bottom.toFloat(), paint)
    }
}
