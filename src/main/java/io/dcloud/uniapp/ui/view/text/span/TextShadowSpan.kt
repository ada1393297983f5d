/*
 * Draws its text with a shadow; it affects only drawing, not measuring.
 */
package io.dcloud.uniapp.ui.view.text.span

import android.text.TextPaint
import android.text.style.CharacterStyle

class TextShadowSpan(val dx: Float, val dy: Float, val radius: Float, val color: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.setShadowLayer(radius, dx, dy, color)
    }
}
