/*
 * Applies a pixel letter spacing when text is both measured and drawn.
 */
package io.dcloud.uniapp.ui.view.text.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * letter-spacing in px; the paint takes it in em of its text size.
 */
class TextMetricAffectingSpan(val letterSpacing: Float) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) = apply(tp)

    override fun updateMeasureState(tp: TextPaint) = apply(tp)

    private fun apply(tp: TextPaint) {
        // For example, 2px at textSize 20 gives 0.1 em, and a zero text size is skipped.
        if (tp.textSize > 0f) tp.letterSpacing = letterSpacing / tp.textSize
    }
}
