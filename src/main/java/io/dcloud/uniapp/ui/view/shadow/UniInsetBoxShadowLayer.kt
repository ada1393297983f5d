/*
 * Stacks the given drawables as a plain LayerDrawable with no added behavior.
 */
package io.dcloud.uniapp.ui.view.shadow

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

internal class UniInsetBoxShadowLayer : LayerDrawable {
    constructor(layers: Array<Drawable?>) : super(layers)

}
