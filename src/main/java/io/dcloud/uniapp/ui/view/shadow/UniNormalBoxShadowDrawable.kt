/*
 * Wraps a ready-made bitmap in a plain BitmapDrawable, passing resources and bitmap straight
 * through.
 */
package io.dcloud.uniapp.ui.view.shadow

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

internal class UniNormalBoxShadowDrawable : BitmapDrawable {
    constructor(res: Resources?, bitmap: Bitmap?) : super(res, bitmap) {}
}
