/*
 * Gives a RecyclerView the small-pull-ignoring GlowingEdgeEffect on every edge, whatever the
 * direction.
 */
package io.dcloud.uniapp.ui.view.swiper2

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

class GlowingEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        return GlowingEdgeEffect(view.context)
    }
}
