/*
 * Holds one pending span attachment (an object with start and end offsets) and applies it to a
 * SpannableStringBuilder on execute, logging rather than throwing when setSpan fails.
 */
package io.dcloud.uniapp.ui.view.text

import android.text.SpannableStringBuilder
import android.text.Spanned

import io.dcloud.uniapp.util.LogUtils

class SpanOperation(
  val start: Int,
  val end: Int,
  val what: Any
) {
  fun execute(sb: SpannableStringBuilder) {
    try {
      sb.setSpan(
        what,
        start,
        end,
        if (start == 0) Spanned.SPAN_INCLUSIVE_INCLUSIVE else Spanned.SPAN_EXCLUSIVE_INCLUSIVE
      )
    } catch (e: Exception) {
      LogUtils.e("TextNode", "setSpan exception msg: " + e.message)
    }
  }
}
