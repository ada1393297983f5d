/*
 * A TextureView fills the view, and its surface is handed to CameraManager. startScan runs the
 * caller's camera start at once when the surface already exists, or later from
 * onSurfaceTextureAvailable. A looping animator moves lineFraction from 0 to 1 every two seconds.
 * dispatchDraw paints the four corner brackets over the preview, plus the scan line while the
 * animator exists. stopScan cancels the animation and any pending start but leaves the camera
 * alone.
 */
package io.dcloud.uniapp.ui.view.barcode.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.widget.FrameLayout
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeUIManager
import io.dcloud.uniapp.ui.view.barcode.manager.CameraManager

/**
 * The camera preview with the scan frame's corners and a moving scan line over it. It is as large
 * as the component (BarcodeUIManager.viewSize).
 */
class ScanView(context: Context) : FrameLayout(context), TextureView.SurfaceTextureListener {
    private val textureView = TextureView(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineFraction = 0f
    private var animator: ValueAnimator? = null
    /**
     * Held until the surface exists. It is cleared after running once and by stopScan, so a
     * stopped scan never starts the camera late.
     */
    private var pendingStart: (() -> Unit)? = null

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = BarcodeUIManager.viewSize
        // Both measure specs are forced to EXACTLY viewSize, whatever the parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY))
    }

    /**
     * The camera needs the preview surface, so onReady runs once the surface exists.
     */
    fun startScan(onReady: () -> Unit) {
        // Any earlier animator is cancelled so that repeated starts do not stack animations.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                lineFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        val surface = textureView.surfaceTexture
        if (surface != null) {
            CameraManager.surfaceTexture = surface
            onReady()
        } else {
            pendingStart = onReady
        }
    }

    fun stopScan() {
        animator?.cancel()
        animator = null
        pendingStart = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val r = BarcodeUIManager.scanRect
        if (r.isEmpty) return
        // Example: a 756 px frame gets bracket arms of 75.6 px, and the 4 dp stroke is 12 px at
        // density 3.
        val len = r.width() / 10f
        val stroke = resources.displayMetrics.density * 4
        paint.color = BarcodeUIManager.mScanAreaCornerColor
        // Each entry is a corner plus the directions pointing into the frame. min and max order
        // the coordinates, because a dx or dy of -1 extends left or up.
        for ((x, y, dx, dy) in listOf(
            listOf(r.left, r.top, 1, 1), listOf(r.right, r.top, -1, 1),
            listOf(r.left, r.bottom, 1, -1), listOf(r.right, r.bottom, -1, -1)
        )) {
            canvas.drawRect(minOf(x.toFloat(), x + dx * len), minOf(y.toFloat(), y + dy * stroke), maxOf(x.toFloat(), x + dx * len), maxOf(y.toFloat(), y + dy * stroke), paint)
            canvas.drawRect(minOf(x.toFloat(), x + dx * stroke), minOf(y.toFloat(), y + dy * len), maxOf(x.toFloat(), x + dx * stroke), maxOf(y.toFloat(), y + dy * len), paint)
        }
        // The line shows only while animating, so after stopScan only the corners remain.
        if (animator != null) {
            paint.color = BarcodeUIManager.mScanLineColor
            val y = r.top + r.height() * lineFraction
            canvas.drawRect(r.left + stroke, y, r.right - stroke, y + stroke / 2, paint)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The surface is stored before the pending start runs, because CameraManager.open reads
        // it.
        CameraManager.surfaceTexture = surface
        pendingStart?.invoke()
        pendingStart = null
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        CameraManager.surfaceTexture = null
        // Returning true lets the TextureView release the surface itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
