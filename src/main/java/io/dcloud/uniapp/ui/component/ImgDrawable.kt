/*
 * A Drawable that stands in for an image until setMInnerDrawable supplies one, then forwards
 * drawing, size, alpha and colour filter to it.
 */
package io.dcloud.uniapp.ui.component

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Placeholder a rich-text image span draws through; the loaded image is set into it later.
 */
class ImgDrawable : Drawable() {
    private var mInnerDrawable: Drawable? = null

    fun setMInnerDrawable(drawable: Drawable?) {
        mInnerDrawable = drawable
    }

    override fun draw(canvas: Canvas) {
        // Before an inner drawable is set nothing is drawn; the inner one is stretched to this
        // drawable's bounds on each draw.
        mInnerDrawable?.let {
            it.bounds = bounds
            it.draw(canvas)
        }
    }

    /**
     * -1 is the Drawable value for having no intrinsic size while empty.
     */
    override fun getIntrinsicWidth(): Int = mInnerDrawable?.intrinsicWidth ?: -1

    override fun getIntrinsicHeight(): Int = mInnerDrawable?.intrinsicHeight ?: -1

    /**
     * Alpha and colour filters set before the inner drawable arrives are not kept.
     */
    override fun setAlpha(alpha: Int) {
        mInnerDrawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mInnerDrawable?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
