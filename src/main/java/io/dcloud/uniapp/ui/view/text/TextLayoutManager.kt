/*
 * Turns a TextNode tree into styled text and measures it into an Android Layout. createSpanned
 * walks the node and its TextNode children depth-first. It appends each node's text to one
 * builder, queues SpanOperations for that node's styles, then applies them in reverse.
 * createLayout picks a BoringLayout or StaticLayout from the flex width and measure mode. When a
 * line limit, or a fixed height with text overflow, is exceeded, it rebuilds the text cut at the
 * last kept line through createLayoutWithNumberOfLine and truncate. A single TextPaint held by the
 * object does all measuring, so its state is shared between calls.
 */
package io.dcloud.uniapp.ui.view.text

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.BidiFormatter
import android.text.BoringLayout
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan

import io.dcloud.stringescape.StringEscapeUtils
import io.dcloud.uniapp.I18nUtil
import io.dcloud.uniapp.dom.flexbox.FlexConstants
import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.TextNode
import io.dcloud.uniapp.ui.view.text.span.TextForegroundColorSpan
import io.dcloud.uniapp.ui.view.text.span.TextLineHeightSpan
import io.dcloud.uniapp.ui.view.text.span.TextMetricAffectingSpan
import io.dcloud.uniapp.ui.view.text.span.TextShadowSpan
import io.dcloud.uniapp.ui.view.text.span.TextStyleSpan
import io.dcloud.uniapp.ui.view.text.span.TextTouchSpan
import io.dcloud.uniapp.util.LogUtils

object TextLayoutManager {
  /**
   * Every measurement in this object uses this paint, and createLayout resets its typeface and
   * sets its text size, so its state carries across calls.
   */
  private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
  const val ELLIPSIS = "\u2026"
  private var mTruncateAt: TextUtils.TruncateAt = TextUtils.TruncateAt.END

  /**
   * create [Layout] for given params
   */
  fun createLayout(
    textNode: TextNode, spanned: SpannableStringBuilder?,
    width: Float, widthMode: FlexMeasureMode
  ): Layout {
    // Each measurement starts from the default typeface; per-range font style, weight and family
    // come from TextStyleSpan instead.
    mTextPaint.setTypeface(Typeface.DEFAULT)
    if (java.lang.Float.isNaN(width)) {
    }
    // A null builder is measured as empty text.
    var text: Spanned? = spanned
    if (text == null) {
      text = SpannedString("")
    }
    var boring: BoringLayout.Metrics? = null
    // isBoring returns metrics only for simple single-line text; a thrown error is logged and
    // treated as not boring, which sends the text down a StaticLayout path.
    try {
      boring = BoringLayout.isBoring(text, mTextPaint)
    } catch (e: Throwable) {
      LogUtils.d("TextNode", "createLayout: " + e.message)
    }
    val lineSpacingMultiplier = getLineSpacingMultiplier(textNode.lineSpacingMultiplier)
    val lineSpacingExtra: Float = textNode.lineSpacingExtra
    val textAlign: Layout.Alignment = textNode.textAlign
    // Desired width is measured only for non-boring text; for boring text it stays NaN and the
    // boring metrics width is used instead.
    val desired =
      if (boring == null) Layout.getDesiredWidth(text, mTextPaint) else java.lang.Float.NaN
    // UNDEFINED mode or a negative width means no width constraint applies.
    val unconstrainedWidth = widthMode == FlexMeasureMode.UNDEFINED || width < 0
    val widthInt = width.toInt()
    var layout: Layout? = null
    // Example: non-boring text with desired width 80 under AT_MOST 100 gets an 80-wide
    // StaticLayout, and under EXACTLY 100 a 100-wide one; with desired 150 it falls to the last
    // branch and wraps at 100.
    if (boring == null && (unconstrainedWidth || !FlexConstants.isUndefined(
        desired
      ) && (desired <= width))
    ) {
      // Is used when the width is not known and the text is not boring, ie.
      // if it contains unicode characters.
      val maximumWidth =
        if (widthMode == FlexMeasureMode.AT_MOST || unconstrainedWidth) Math.ceil((desired).toDouble())
          .toInt() else widthInt
      layout = StaticLayout(
        text!!, mTextPaint, maximumWidth, textAlign, lineSpacingMultiplier, lineSpacingExtra,
        true
      )
    } else if (boring != null && (unconstrainedWidth || boring.width <= width)) {
      // Is used for single-line, boring text when the width is either unknown or bigger than the width of the text.
      val boringWidth =
        if (widthMode == FlexMeasureMode.AT_MOST || unconstrainedWidth) boring.width else widthInt
      // Example: boring width 60 under AT_MOST 100 gives a 60-wide layout; under EXACTLY 100 the
      // layout is 100 wide, so alignment spans the full box.
      layout = BoringLayout.make(
        text, mTextPaint, boringWidth, textAlign, lineSpacingMultiplier,
        lineSpacingExtra, boring, true
      )
    } else {
      // Is used when the text does not fit into the known width.
      val maximumWidth = Math.ceil(width.toDouble()).toInt()
      // Wraps the text at the available width, with the RTL alignment handling of
      // buildStaticLayout.
      layout = buildStaticLayout(textNode, text, mTextPaint, maximumWidth)
    }
    // -1 or any value up to 0 means no line limit.
    val maxLines = textNode.lines

    // if number of line is set, truncate layout
    if (maxLines != -1 && maxLines > 0) {
      if (layout!!.lineCount > maxLines) {
        val lastLineStart = layout.getLineStart(maxLines - 1)
        val lastLineEnd = layout.getLineEnd(maxLines - 1)
        // No rebuild happens when the last allowed line is empty.
        if (lastLineStart < lastLineEnd) {
          layout = createLayoutWithNumberOfLine(
            textNode, spanned, lastLineStart,
            layout.width
          )
        }
      }
    }

    // if height is set, truncate layout
    layout?.let {
      // Height truncation works on the layout left after line-count truncation, and only when text
      // overflow is set and a positive node height is known.
      val textNodeHeight = textNode.layoutHeight
      val lines = it.lineCount
      if (textNode.textOverflow != null && textNodeHeight > 0
        && it.height > textNodeHeight
      ) {
        for (i in lines - 2 downTo 0) {
          if (it.getLineBottom(i) <= textNodeHeight) {
            layout = createLayoutWithNumberOfLine(
              textNode, spanned, it.getLineStart(i),
              it.width
            )
            break
          }
        }
      }
    }
    // The layout's paint gets the node's font size after measuring; ranges covered by an
    // AbsoluteSizeSpan are still sized by the span.
    layout!!.paint.textSize = textNode.fontSize
    return layout!!
  }

  /**
   * create spanned text of this node
   *
   * @param useChild include all of children result. If you only need self result, set this argument as false;
   */
  fun createSpanned(
    textNode: TextNode,
    text: CharSequence?,
    useChild: Boolean
  ): SpannableStringBuilder {
    // A null text gives an empty builder without walking children or queuing operations.
    if (text != null) {
      val sb = SpannableStringBuilder()
      val ops: MutableList<SpanOperation> = ArrayList()
      createSpanOperations(ops, sb, textNode, text, useChild)
      // Operations were queued parent first and then children depth-first, so running them
      // backwards attaches every child's spans before its parent's.
      var i = ops.size - 1
      while (i >= 0) {
        ops[i--].execute(sb)
      }
      return sb
    } else {
      return SpannableStringBuilder("")
    }
  }

  private fun getLineSpacingMultiplier(multiplier: Float): Float {
    // Non-positive multipliers, including the -1 unset value, become 1, which keeps normal line
    // spacing.
    return if (multiplier <= 0) 1f else multiplier
  }

  //build Staticlayout and handle line alignment from ltor or rtol
  private fun buildStaticLayout(
    textNode: TextNode, text: CharSequence, textPaint: TextPaint,
    width: Int
  ): StaticLayout {
    var textAlignment = textNode.textAlign
    //in rtl languages if the content of text view is in rtl, opposite alignment becomes normal
    if (I18nUtil.isRTL() && BidiFormatter.getInstance().isRtl(text.toString())) {
      if (textAlignment == Layout.Alignment.ALIGN_OPPOSITE) textAlignment =
        Layout.Alignment.ALIGN_NORMAL
    }
    // Both paths include font padding and use the same spacing values; the builder takes extra
    // before multiplier, and the older constructor takes them in reverse order.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
        .setAlignment(textAlignment)
        .setLineSpacing(
          textNode.lineSpacingExtra,
          getLineSpacingMultiplier(textNode.lineSpacingMultiplier)
        )
        .setIncludePad(true)
        .build()
    } else {
      StaticLayout(
        text, textPaint, width, textAlignment,
        getLineSpacingMultiplier(textNode.lineSpacingMultiplier), textNode.lineSpacingExtra, true
      )
    }
  }

  /**
   * create layout with particular number of lines.
   *
   * @param start    start of the last line kept
   */
  private fun createLayoutWithNumberOfLine(
    textNode: TextNode, spanned: SpannableStringBuilder?,
    start: Int, width: Int
  ): StaticLayout? {
    // Without the styled source text nothing can be cut, so null goes back to the caller.
    if (spanned == null) {
      return null
    }
    val str = spanned.toString()
    val lineEnd = str.length
    // Edits a span-carrying copy so the caller's builder keeps its full text and spans.
    val builder = spanned.subSequence(0, lineEnd) as SpannableStringBuilder
    val lastLineStr = str.substring(start)

    // First shortens the tail, from start to the end of the text, to fit the width with an end
    // ellipsis; truncate then trims it further until it lays out on one line.
    val lastLineEllipsizeStr = TextUtils.ellipsize(
      lastLineStr, mTextPaint, width.toFloat(),
      TextUtils.TruncateAt.END
    ) as String

    val truncatedStr = str.substring(0, start) + truncate(textNode, lastLineEllipsizeStr, mTextPaint, width)
    // Length of the prefix kept from the original text, one less than the truncated string.
    // Example: start 60 and a truncated tail of 10 characters give 70, so viewLength is 69 and
    // characters from 69 to the end are replaced.
    val viewLength = Math.max(truncatedStr.length - 1, 0)
    // Character styles that start inside the removed tail are dropped so none begin past the new
    // end.
    val spans = builder.getSpans(viewLength, str.length, CharacterStyle::class.java)
    if (spans != null && spans.size != 0) {
      for (i in spans.indices) {
        val start2 = builder.getSpanStart(spans[i])
        if (start2 >= viewLength) {
          builder.removeSpan(spans[i])
        }
      }
    }
    // In ellipsis mode the cut tail becomes a single ellipsis character; any other overflow value
    // removes it and adds nothing.
    val sequence = if (textNode.textOverflow == "ellipsis") ELLIPSIS else ""
    val result: CharSequence = builder.replace(viewLength, lineEnd, sequence)
    return buildStaticLayout(textNode, result, mTextPaint, width)
  }

  /**
   * truncate string if can't fit into one line
   */
  private fun truncate(
    textNode: TextNode, str: String, textPaint: TextPaint,
    width: Int
  ): String {
    var result: String
    if (!TextUtils.isEmpty(str)) {
      val end = str.length
      // Tries ever shorter prefixes, longest first, and builds a layout for each, so cost grows
      // with the tail length. In ellipsis mode prefix i keeps i - 1 characters plus the ellipsis,
      // or one character when i is 1. Example for "hello": "hell…" wraps, "hel…" fits, so "hel…"
      // is returned.
      for (i in end downTo 1) {
        val builder = StringBuilder(i + 1)
        if (textNode.textOverflow == "ellipsis") {
          builder.append(str, 0, if (i > 1) i - 1 else i)
          builder.append(ELLIPSIS)
        } else {
          builder.append(str, 0, i)
        }
        // Styles only this node, without children, so the measurement follows the node's own font
        // settings.
        val spannedResult = createSpanned(textNode, builder.toString(), false)
        val layout = buildStaticLayout(
          textNode, spannedResult,
          textPaint, width
        )
        if (layout.lineCount <= 1) {
          return spannedResult.toString()
        }
      }
    }
    // Empty input, or no prefix that fits on one line, yields an empty string.
    result = ""
    return result
  }

  /**
   * create operations
   */
  private fun createSpanOperations(
    ops: MutableList<SpanOperation>, sb: SpannableStringBuilder,
    parent: TextNode, text: CharSequence?, useChild: Boolean
  ) {
    // This node's own text occupies start to end in the shared builder, and children append after
    // it, so the spans queued here never cover child text.
    val start = sb.length

    //use text for sub span
    //use parent text for parent
    var str = ""
    if (!TextUtils.isEmpty(text)) {
      str = text.toString()
      // HTML entities are unescaped when decode is set, before spaces are replaced.
      if (parent.decode) str = StringEscapeUtils.unescapeHtml(str)

      if (!TextUtils.isEmpty(parent.space)) {
        val string = str
        if (!TextUtils.isEmpty(string)) {
          // Plain spaces become en spaces, em spaces or no-break spaces depending on the space
          // setting; other values leave the text unchanged.
          if (parent.space == "ensp") {
            str = str.replace(" ", "\u2002")
          } else if (parent.space == "emsp") {
            str = str.replace(" ", "\u2003")
          } else if (parent.space == "nbsp") {
            str = str.replace(" ", "\u00A0")
          }
        }
      }
    }


    sb.append(str)
    val end = sb.length

    // end is measured after appending, so empty text still queues zero-length spans at the current
    // position.
    if (start <= end) {
      ops.add(
        SpanOperation(
          start, end,
          TextForegroundColorSpan(parent.getColor())
        )
      )
      //set Background color
      if (parent.mIsBackgroundColorSet) {
        ops.add(
          SpanOperation(
            start, end, BackgroundColorSpan(parent.mBackgroundColor
            )
          )
        )
      }
      // set letter space
      if (parent.letterSpacing != -1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // -1 marks unset letter spacing, and the span is only added on API 21 and newer.
        ops.add(
          SpanOperation(
            start, end,
            TextMetricAffectingSpan(parent.letterSpacing)
          )
        )
      }
      // set font size
      if (parent.fontSize != -1f) {
        // -1 marks an unset font size; the span takes whole pixels, so a fractional size is
        // truncated toward zero.
        ops.add(
          SpanOperation(
            start, end,
            AbsoluteSizeSpan(parent.fontSize.toInt())
          )
        )
      }
      // A style span is added when any of style, weight or family is set; -1 and null mean unset.
      if (parent.mFontStyle != -1 || parent.mFontWeight != -1 || parent.fontFamily != null) {
        ops.add(
          SpanOperation(
            start, end,
            TextStyleSpan(
              parent.mFontStyle, parent.mFontWeight,
              parent.fontFamily, parent.pageId
            )
          )
        )
      }
      // set text decoration
      if (parent.mIsUnderlineTextDecorationSet) {
        ops.add(SpanOperation(start, end, UnderlineSpan()))
      }
      if (parent.mIsLineThroughTextDecorationSet) {
        ops.add(SpanOperation(start, end, StrikethroughSpan()))
      }
      // set text shadow
      if (parent.textShadowOffsetDx != 0f || parent.textShadowOffsetDy != 0f) {
        // A shadow is added only when an offset is nonzero; a radius alone adds nothing.
        ops.add(
          SpanOperation(
            start, end,
            TextShadowSpan(
              parent.textShadowOffsetDx,
              parent.textShadowOffsetDy,
              parent.textShadowRadius,
              parent.textShadowColor
            )
          )
        )
      }
      // Line height becomes a span only while the node's layout-level spacing is unset (multiplier
      // -1, extra 0), so it does not stack with the spacing passed to the layout.
      if (parent.lineHeight != -1f && parent.lineSpacingMultiplier == -1f && parent.lineSpacingExtra == 0f) {
        ops.add(SpanOperation(start, end, TextLineHeightSpan(parent.lineHeight)))
      }
      // add touch span
      ops.add(
        SpanOperation(
          start, end,
          TextTouchSpan(
            parent.pageNode.page.appid, parent.pageId,
            parent.id
          )
        )
      )
    }
    if (useChild) {
      // add child span in this function call
      for (i in 0..<parent.getChildCount()) {
        // Children are visited in order and appended depth-first; non-text children add no text
        // but are still marked seen.
        val dn = parent.getChildAt(i) as DomNode
        if (dn is TextNode) {
          val node = dn
          // Each child uses its own value and styles, and passing useChild on includes
          // grandchildren.
          createSpanOperations(ops, sb, node, node.value, useChild)
        }
        dn.markUpdateSeen()
      }
    }
  }
}
