/*
 * A ForegroundColorSpan subtype that adds nothing beyond its colour.
 */
package io.dcloud.uniapp.ui.view.text.span

import android.text.style.ForegroundColorSpan

class TextForegroundColorSpan(color: Int) : ForegroundColorSpan(color)
