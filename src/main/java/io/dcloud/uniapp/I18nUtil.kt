/*
 * Tells whether the current default locale lays out text right to left.
 */
package io.dcloud.uniapp

import android.text.TextUtils
import android.view.View
import java.util.Locale

object I18nUtil {
    fun isRTL(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
