/*
 * Edge glow that ignores pull steps of 0.05 or less of the view's length and hands larger ones to
 * EdgeEffect.
 */
package io.dcloud.uniapp.ui.view.swiper2

import android.content.Context
import android.widget.EdgeEffect

class GlowingEdgeEffect(context: Context) : EdgeEffect(context) {
    override fun onPull(deltaDistance: Float, displacement: Float) {
        //拖动距离过小时不显示边界效果
        if (deltaDistance > 0.05f) {
            super.onPull(deltaDistance, displacement)
        }
    }
}
