/*
 * A TextView for rich-text spans. It defaults to black text at 16 units with a 1.5 line-height
 * factor, and LinkMovementMethod makes its spans clickable. An externally registered
 * GestureDispatcher sees each touch event first and can stop the TextView's own handling.
 */
package io.dcloud.uniapp.ui.view.rich_text

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import io.dcloud.uniapp.R
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.util.UniUtil

import kotlin.math.roundToInt

class UniRichTextView : AppCompatTextView, GestureObservable {

    companion object {

        private const val DEFAULT_FONT_SIZE = 16F // text 默认字体大小: 16
        private const val DEFAULT_LINE_HEIGHT = 1.5F // text 默认行高 1.5 (仅支持行高，不支持行距)
    }

    /** Set through ItemClickSpan.setOnItemClickCallback; taps on this view's spans report here. */
    var onItemClick: ((node: Any?, img: String?, url: String?) -> Unit)? = null

    constructor(context: Context): super(context) {
        init()
    }

    private fun init() {
        movementMethod = LinkMovementMethod.getInstance() // 实现词语点击事件
        setTextColor(Color.BLACK) // 默认颜色: #000000
        paint.textSize = UniUtil.value2px(DEFAULT_FONT_SIZE) // 设置默认字体大小
        // 由于 textview 的 LineHeight 属性只有高版本才有，所以这里需要分开处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, the line height is set directly to 16 × 1.5 = 24 units,
            // converted to pixels.
            lineHeight = UniUtil.value2px(DEFAULT_FONT_SIZE * DEFAULT_LINE_HEIGHT).roundToInt()
        } else {
            // Below API 28, extra spacing is the 24-unit target minus the font's natural line
            // height from its metrics, with a multiplier of 1.
            setLineSpacing(UniUtil.value2px(DEFAULT_FONT_SIZE * DEFAULT_LINE_HEIGHT) - paint.getFontMetricsInt(null), 1f)
        }
        // Sets the background color shown on pressed links and on selected text.
        setHighlightColor(ContextCompat.getColor(context, R.color.input_high_color))
    }

    fun setSelectable(selectable: Boolean) {
        setTextIsSelectable(selectable)
    }

    /**
     * ------------------------------------------------------------
     * Gesture Dispatcher
     * ------------------------------------------------------------
     */
    private var mGestureDispatcher: GestureDispatcher? = null

    override fun registerGesture(gesture: GestureDispatcher) {
        mGestureDispatcher = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? {
        return mGestureDispatcher
    }

    /**
     * Always returns true, so invalidation requests from any drawable, such as those in image
     * spans, are accepted.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        super.verifyDrawable(who)
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the dispatcher consumes the pointer event, this returns false and skips the
        // TextView's own handling, including link clicks.
        if (mGestureDispatcher?.dispatchPointerEvent(event) == true) {
            return false
        }
        // The non-short-circuit or runs both the TextView's handler and the dispatcher's. The
        // result is true if either of them reports handling the event.
        return super.onTouchEvent(event) or (mGestureDispatcher?.onTouchEvent(this, event) == true)
    }
}
