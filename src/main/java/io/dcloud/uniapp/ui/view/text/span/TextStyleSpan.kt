/*
 * Sets the typeface of the span's text through TypeFaceUtil.
 */
package io.dcloud.uniapp.ui.view.text.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import io.dcloud.uniapp.util.TypeFaceUtil

/**
 * font-style, font-weight and font-family (with the page's loaded font faces), as TypeFaceUtil
 * applies them.
 */
class TextStyleSpan(val fontStyle: Int, val fontWeight: Int, val fontFamily: String?, val pageId: String?) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) = TypeFaceUtil.apply(tp, fontStyle, fontWeight, fontFamily, pageId)

    /**
     * Measuring with the same typeface as drawing keeps line breaks and widths consistent with the
     * drawn glyphs.
     */
    override fun updateMeasureState(tp: TextPaint) = TypeFaceUtil.apply(tp, fontStyle, fontWeight, fontFamily, pageId)
}
