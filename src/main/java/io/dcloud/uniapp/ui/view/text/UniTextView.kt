/*
 * Draws a prebuilt text Layout, offset by padding, and routes touches to a registered
 * GestureDispatcher. The layout comes from outside through textLayout, and its text also feeds the
 * accessibility description (unless setAriaLabel set one) and the copy menu. On touch down the
 * view finds the TextTouchSpan under the finger, preferring the shortest span that contains the
 * offset. Color and typeface changes are written onto the current layout's paint, so they apply
 * only once a layout is set.
 */
package io.dcloud.uniapp.ui.view.text

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.PopupMenu

import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.text.span.TextTouchSpan

/**
 * View that draws a text [Layout]
 */
open class UniTextView(context: Context) : View(context), GestureObservable {
  /**
   * Span found at the most recent ACTION_DOWN.
   */
  private var textTouchSpan: TextTouchSpan? = null

  /**
   * layout for text render
   */
  var textLayout: Layout? = null
    /**
     * set [Layout] used for text render
     *
     * @param layout
     */
    set(value) {
      // Only replacing an existing layout requests a redraw; the first assignment does not
      // invalidate.
      if (field != null) {
        invalidate()
      }
      field = value
      // Layout text becomes the accessibility description unless an aria label has been set.
      if (value != null && !mIsLabelSet) {
        setContentDescription(value.text)
      }
    }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.save()
    val layout = textLayout
    if (layout != null) {
      // Layout coordinates start inside the padding, and save and restore undo the translation.
      canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
      layout.draw(canvas)
    }
    canvas.restore()
  }

  /**
   * return current text
   *
   * @return
   */
  val text: CharSequence?
    get() {
      val layout = textLayout
      return layout?.text
    }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    var dispatcherResult = false
    // When the dispatcher consumes the pointer event, this returns false at once and skips the
    // span lookup and the base view's handling.
    if (mGestureDispatcher != null && mGestureDispatcher!!.dispatchPointerEvent(event)) {
      return false
    }
    if (event.action == MotionEvent.ACTION_DOWN) {
      // The span is looked up only on down, so a gesture keeps the span it started on.
      textTouchSpan = findTextTouchSpanForTouch(event)
    }
    if (mGestureDispatcher != null) {
      dispatcherResult = mGestureDispatcher!!.onTouchEvent(this, event)
    }
    // The event counts as handled if either the base view or the dispatcher handled it.
    return super.onTouchEvent(event) or dispatcherResult
  }

  // Finds the shortest text touch span at the touch location; if none is found and the text
  // has exactly one text touch span and one size span, that span is returned.
  private fun findTextTouchSpanForTouch(event: MotionEvent): TextTouchSpan? {
    var span: TextTouchSpan? = null
    if (textLayout != null) {
      // calculate the position of the closest text span to the user's touch
      val touchX = event.x.toInt()
      val touchY = event.y.toInt()
      // Converts the touch to layout coordinates by removing padding and adding scroll.
      val localX = touchX - paddingLeft
      val localY = touchY - paddingTop
      val adjustedX = localX + scrollX
      val adjustedY = localY + scrollY
      val line = textLayout!!.getLineForVertical(adjustedY)
      val left = textLayout!!.getLineLeft(line).toInt()
      val right = textLayout!!.getLineRight(line).toInt()
      val text = textLayout!!.text
      val textHasBeenSpanned = text is Spanned
      // Touches left or right of the line's text are ignored, so empty margin space does not hit
      // the line's edge span.
      if (textHasBeenSpanned && adjustedX >= left && adjustedX <= right) {
        val touchOffset = textLayout!!.getOffsetForHorizontal(line, adjustedX.toFloat())
        val spannedText = text as Spanned
        val possibleTextTouchSpans = spannedText.getSpans(
          touchOffset, touchOffset,
          TextTouchSpan::class.java
        )
        if (possibleTextTouchSpans != null && possibleTextTouchSpans.size != 0) {
          // select the shortest text touch spans
          var shortestSpanLength = text.length
          for (possibleSpan in possibleTextTouchSpans) {
            val spanStart = spannedText.getSpanStart(possibleSpan)
            val spanEnd = spannedText.getSpanEnd(possibleSpan)
            val spanLength = spanEnd - spanStart
            // spanEnd > touchOffset skips spans that merely end at the touch offset. Because of
            // <=, a later span of equal length replaces an earlier one. Example: spans 0–20 and
            // 5–9 at offset 7 pick 5–9.
            if (spanEnd > touchOffset && spanLength <= shortestSpanLength) {
              span = possibleSpan
              shortestSpanLength = spanLength
            }
          }
        }
      }

      // If no touch span has been found yet, check to see if there's only one text touch span.
      if (span == null && textHasBeenSpanned) {
        // Fallback when nothing was hit: with exactly one touch span and one size span, as for a
        // single node with a font size, that span is the result wherever the touch lands.
        val spannedText = text as Spanned
        val textTouchSpans = spannedText.getSpans(0, text.length, TextTouchSpan::class.java)
        val aSpans = spannedText.getSpans(
          0, text.length,
          AbsoluteSizeSpan::class.java
        )
        if (textTouchSpans.size == 1 && aSpans.size == 1) {
          span = textTouchSpans[0]
        }
      }
    }
    return span
  }

  private var mIsLabelSet = false

  /**
   * set aria-label
   *
   * @param label
   */
  fun setAriaLabel(label: String?) {
    // An empty or null label clears the flag and restores the layout text as the description.
    if (!TextUtils.isEmpty(label as CharSequence?)) {
      mIsLabelSet = true
      setContentDescription(label)
    } else {
      mIsLabelSet = false
      val layout = textLayout
      if (layout != null) {
        setContentDescription(layout.text)
      }
    }
  }

  /**
   * Changes the current layout's paint; with no layout the call has no effect and is not
   * remembered.
   */
  fun setTextColor(color: Int) {
    if (textLayout != null) {
      textLayout!!.paint.setColor(color)
    }
  }

  fun setTypeface(typeface: Typeface) {
    if (textLayout != null) {
      textLayout!!.paint.setTypeface(typeface)
    }
  }

  fun enableCopy(enable: Boolean) {
    if (enable) {
      // A long press opens a one-item popup titled with the platform's copy string, falling back
      // to "Copy" if the lookup fails.
      setOnLongClickListener { v: View ->
        val popupMenu = PopupMenu(getContext(), v)
        var copy: String
        try {
          copy = getContext().resources.getString(android.R.string.copy)
        } catch (e: Throwable) {
          copy = "Copy"
        }
        val finalCopy = copy
        popupMenu.menu.add(copy)
        popupMenu.setOnMenuItemClickListener(
          listener@{ item: MenuItem ->
            if (finalCopy == item.title) {
              val copiedText = text.toString()
              val clipboard = context
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
              clipboard.setPrimaryClip(ClipData.newPlainText(copiedText, copiedText))
              return@listener true
            }
            false
          })
        popupMenu.show()
        // Returning true consumes the long click.
        true
      }
    } else {
      setOnLongClickListener(null)
    }
  }

  var mGestureDispatcher: GestureDispatcher? = null
  override fun registerGesture(gesture: GestureDispatcher) {
    // onTouchEvent hands each touch to the registered dispatcher first.
    mGestureDispatcher = gesture
  }

  override fun getGestureDispatcher(): GestureDispatcher? {
    return mGestureDispatcher
  }
}
