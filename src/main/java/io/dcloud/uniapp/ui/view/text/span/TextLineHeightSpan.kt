/*
 * Forces each line the span covers to a fixed pixel height by rewriting the font metrics Android
 * passes in.
 */
package io.dcloud.uniapp.ui.view.text.span

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Makes every line lineHeight px tall, the extra (or missing) room split above and below the text.
 */
class TextLineHeightSpan(lineHeight: Float) : LineHeightSpan {
    private val mHeight = ceil(lineHeight.toDouble()).toInt()

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        val diff = mHeight - (fm.descent - fm.ascent)
        // Floor puts any odd pixel above the text, so a diff of 1 gives half 0 and the ascent
        // grows by 1.
        val half = floor(diff / 2.0).toInt()
        fm.ascent -= diff - half
        fm.descent += half
        fm.top = fm.ascent
        fm.bottom = fm.descent
    }
}
