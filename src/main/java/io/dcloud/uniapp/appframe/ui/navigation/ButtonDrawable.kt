/*
 * Drawable that fills its bounds with one paint color, as either a circle or a fully rounded
 * rectangle chosen from a type string. draw picks the shape on each call, while setPaintColor and
 * setAlpha change the shared paint and request a redraw.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class ButtonDrawable(private val type: String?, color: Int) : Drawable() {

    /**
     * Created on first use with the constructor color; later color changes go through
     * setPaintColor.
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
        }
    }

    fun setPaintColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val rect = bounds
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // For "backButton" and "auto", bounds no wider than tall give a circle, otherwise a pill;
        // for 80x40 bounds at the origin the radius is min(40, 20) = 20.
        if (type == "backButton" || type == "auto") {
            if (rect.width() <= rect.height())
                canvas.drawCircle(
                    centerX,
                    centerY,
                    Math.min(centerX, centerY),
                    paint,
                )
            else
                canvas.drawRoundRect(
                    RectF(rect),
                    Math.min(centerX, centerY),
                    Math.min(centerX, centerY),
                    paint,
                )
        } else {
            if (type?.endsWith("px") == true) {
                // "60px" yields 60, which is above 44, so a rounded rectangle is drawn; a prefix
                // that is not an integer, such as "1.5px", throws NumberFormatException.
                val px = type.removeSuffix("px").toInt()
                if (px <= 44) {
                    canvas.drawCircle(
                        centerX,
                        centerY,
                        Math.min(centerX, centerY),
                        paint,
                    )
                } else {
                    canvas.drawRoundRect(
                        RectF(rect),
                        Math.min(centerX, centerY),
                        Math.min(centerX, centerY),
                        paint,
                    )
                }
            } else {
                // A null type or any string without the px suffix draws a circle.
                canvas.drawCircle(
                    centerX,
                    centerY,
                    Math.min(centerX, centerY),
                    paint,
                )
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
