/*
 * Span that draws its text with its own paint, using the icon typeface, size and color from the
 * constructor rather than the paint it receives, and centers the glyphs vertically in the line.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

class VerticalAlignTextSpan constructor(
    private val ctx: Context,
    private val textSize: Float,
    private val textColor: Int
) : ReplacementSpan() {
    private val textPaint: TextPaint by lazy {
        TextPaint().apply {
            textSize = this@VerticalAlignTextSpan.textSize
            color = textColor
            typeface = NavigationBarUtil.getTypeface(ctx)
        }
    }

    /**
     * Width comes from the span's own paint; fm is left alone, so line height follows the
     * surrounding text.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return textPaint.measureText(text?.subSequence(start, end).toString()).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        //真实绘制是基线y开始，而不是top，也不是center。尤其是降低字号后，区别越明显
        val fontMetrics = textPaint.fontMetrics
        // Baseline reduces to (top+bottom)/2 - (ascent+descent)/2; e.g. top 0, bottom 40, ascent
        // -15, descent 5 gives 25, so the glyph spans 10 to 30.
        canvas.drawText(
            text?.subSequence(start, end).toString(),
            x,
            y + (-(fontMetrics.descent + y + y + fontMetrics.ascent) / 2 + (bottom + top) / 2),
            textPaint
        )
    }

}
