/*
 * Backs a multi-line text box whose height can follow its content and which reports focus, blur
 * and line-count changes to the page. The measure function set in init gives Flexbox a default
 * size until real text exists. After the host view is initialized, a text watcher and a one-shot
 * layout listener run the same height calculation. When auto height is on, that height is written
 * back as the style height and the page is asked to lay out again. Calling addEvent("linechange")
 * switches on the line-change events, and the focus listener waits briefly for the keyboard height
 * before sending focus.
 */
package io.dcloud.uniapp.ui.component

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.TextView

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.flexbox.FlexOutput
import io.dcloud.uniapp.runtime.TextareaBlurEvent
import io.dcloud.uniapp.runtime.TextareaBlurEventDetail
import io.dcloud.uniapp.runtime.TextareaFocusEvent
import io.dcloud.uniapp.runtime.TextareaFocusEventDetail
import io.dcloud.uniapp.runtime.TextareaLineChangeEvent
import io.dcloud.uniapp.runtime.TextareaLineChangeEventDetail
import io.dcloud.uniapp.ui.view.input.UniEditText
import io.dcloud.uniapp.util.UniUtil

class TextareaComponent(proxy: PageProxy, componentData: IComponentData) :
    InputComponent(proxy, componentData) {
    /**
     * Set only by addEvent("linechange"), so line-change events are sent only when a handler has
     * been registered.
     */
    private var isLineChange = false
    /**
     * Taken from the autoHeight attribute; it decides whether measured text height is pushed back
     * into the style height.
     */
    private var isAutoHeight = false

    init {
        setMeasureFunction(object : ComponentMeasureFunction {
            override fun measure(
                component: IComponent,
                width: Float,
                widthMode: FlexMeasureMode,
                height: Float,
                heightMode: FlexMeasureMode
            ): Long {
                // A width of EXACTLY is used as given; any other mode falls back to value2px(300).
                var measureWidth: Float = width
                if (widthMode != FlexMeasureMode.EXACTLY) {
                    measureWidth = UniUtil.value2px(300).toFloat()
                }
                var measureHeight: Float
                val autoHeightValue = component.attrs["autoHeight"]
                // Only a real Boolean true counts, so a string "true" in attrs gets the fixed
                // value2px(150) height.
                if (autoHeightValue != null && autoHeightValue is Boolean && autoHeightValue) {
                    measureHeight = UniUtil.value2px(16.0f) * 1.4f
                } else {
                    measureHeight = UniUtil.value2px(150.0f)
                }
                return FlexOutput.make(measureWidth, measureHeight)
            }
        })
    }

    /**
     * The base class still registers every event; this override only adds the flag for linechange.
     */
    override fun addEvent(type: String) {
        super.addEvent(type)
        if (type == "linechange") {
            isLineChange = true
        }
    }

    private val mOnFocusChangeListener: OnFocusChangeListener =
        object : OnFocusChangeListener {

            override fun onFocusChange(hasFocus: Boolean) {
                val host = hostView ?: return
                if (hasFocus) {
                    // If the keyboard height is not yet known, focus is delayed and polled rather
                    // than sent at once with 0.
                    if (keyboardHeight == 0f) {
                        fireEventForFocus(host)
                    } else {
                        val detail = TextareaFocusEventDetail(
                            keyboardHeight,
                            host.text.toString()
                        )
                        val event = TextareaFocusEvent("focus", detail)
                        sendEvent("focus", event)
                    }
                } else {
                    val detail = TextareaBlurEventDetail(
                        host.text.toString(), host.selectionStart
                    )
                    val event = TextareaBlurEvent("blur", detail)
                    sendEvent("blur", event)
                }
            }

            // Counts polling rounds; it is set back to 0 only when a non-zero keyboard height
            // arrives.
            var count = 0

            // Polls until the keyboard height is known, giving up after a few attempts
            private fun fireEventForFocus(text: TextView) {
                hostView!!.postDelayed({
                    if (keyboardHeight == 0f) {
                        // Each check runs 200 ms after the previous one. The fourth check that
                        // still sees 0 sends focus with height 0, roughly 800 ms after focus.
                        if (++count > 3) {
                            val detail = TextareaFocusEventDetail(
                                keyboardHeight,
                                text.text.toString()
                            )
                            sendEvent("focus", TextareaFocusEvent("focus", detail))
                            return@postDelayed
                        }
                        fireEventForFocus(text)
                    } else {
                        count = 0
                        val detail = TextareaFocusEventDetail(
                            keyboardHeight,
                            text.text.toString()
                        )
                        sendEvent("focus", TextareaFocusEvent("focus", detail))
                    }
                }, 200)
            }
        }

    override fun getVerticalGravity() = Gravity.TOP

    override fun getMOnFocusChangeListener(): OnFocusChangeListener? {
        return mOnFocusChangeListener
    }

    override fun setFocusAndBlur() {
        if (!ismHasFocusChangeListener(mOnFocusChangeListener)) {
            addFocusChangeListener(mOnFocusChangeListener)
        }
    }

    override fun onHostViewInitialized(view: UniEditText) {
        // These two settings are made before super so the base initialization already sees them;
        // the line watcher is attached after it.
        setNeedConfirm(true)
        view.allowDisableMovement = false
        super.onHostViewInitialized(view)
        watchLine()
    }

    fun watchLine() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Starts at 0, so the first change that produces any laid-out line counts as a line
            // change.
            var line = 0
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                hostView?.apply {
                    // Work is done only when the line count differs from the last one seen; edits
                    // within a line are skipped.
                    if (lineCount != line) {
                        line = lineCount
                        val padding = extendedPaddingTop + extendedPaddingBottom
                        // getLineTop(lineCount) is the bottom of the last line. For example, with
                        // 3 lines, getLineTop(3)=150 and 20 px of padding, the height is 170.
                        var height = (layout.getLineTop(lineCount) + padding).toFloat()
                        // With no padding and auto height on, the height becomes the top of the
                        // last line plus value2px(16)*1.4. With getLineTop(2)=100 and
                        // value2px(16)=32, that gives 144.8.
                        if (padding == 0 && isAutoHeight) {
                            height =
                                layout.getLineTop(lineCount - 1) + UniUtil.value2px(16.0f) * 1.4f
                        }
                        if (isAutoHeight && height > 0f) {
                            setStyleHeight(height)
                            // notifyLayout follows setStyleHeight so the new height reaches the
                            // Flexbox layout.
                            proxy.notifyLayout()
                        }
                        if (isLineChange) {
                            val detail =
                                TextareaLineChangeEventDetail(line, height, height)
                            val event = TextareaLineChangeEvent("linechange", detail)
                            sendEvent("linechange", event)
                        }
                    }
                }
            }
        })
    }

    override fun appleStyleAfterCreated(editText: UniEditText) {
        super.appleStyleAfterCreated(editText)
        editText.apply {
            // Forces multi-line editing of 1 to 100 lines, whatever the base class has applied.
            isSingleLine = false
            minLines = 1
            maxLines = 100
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
    }

    override fun setStyleProperty(key: String?, value: Any?): Boolean {
        // lineHeight is handled here and not passed to the base class. A null value becomes "",
        // which is then ignored.
        if (key == "lineHeight") {
            var text = UniUtil.getString(value, "")!!
            setLineHeight(text)
            return true
        }
        return super.setStyleProperty(key, value)
    }

    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        if (key == null) {
            return super.setAttrProperty(key, value)
        }
        when (key) {
            "confirmHold" -> setConfirmHold(UniUtil.getBoolean(value, true))
            "autoHeight" -> {
                // Consumed here; the flag is read by the text watcher and by the layout listener
                // installed in setText.
                isAutoHeight = UniUtil.getBoolean(value, false)
                return true
            }
            "value" -> {
                setText(UniUtil.getString(value))
                return true
            }
        }
        return super.setAttrProperty(key, value)
    }

    override fun setType(type: String?) {
        val editText = hostView ?: return
        // The requested type is not applied; any change of type keeps plain multi-line text input.
        if (type != null && mType != type) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
    }


    fun setLineHeight(value: String) {
        // The suffix check ignores case. A px or rpx value is added as absolute extra spacing, for
        // example "20px" adds value2px("20px").
        if (value.endsWith("px", true) || value.endsWith("rpx", true)) {
            hostView?.let {
                val h = UniUtil.value2px(value)
                it.setLineSpacing(h, 1f)
            }
        } else {
            // A value that is not a number is ignored.
            val multiplier = value.toFloatOrNull() ?: return
            // A bare number is a multiplier, so "1.5" gives 1.5 times the normal line spacing.
            hostView?.let { it.setLineSpacing(0f, multiplier) }
        }

    }

    override fun setText(value: String?) {
        super.setText(value)
        val host = hostView ?: return
        // The layout and line count are only valid after layout, so the height is computed in the
        // next global layout pass.
        host.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val padding = host.extendedPaddingTop + host.extendedPaddingBottom
                var height = (host.layout.getLineTop(host.lineCount) + padding).toFloat()
                if (padding == 0 && isAutoHeight) {
                    height =
                        host.layout.getLineTop(host.lineCount - 1) + UniUtil.value2px(16.0f) * 1.4f
                }
                if (isAutoHeight && height > 0f) {
                    setStyleHeight(height)
                    proxy.notifyLayout()
                }
                // The listener removes itself after its first run, so each setText call recomputes
                // the height once.
                hostView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            }
        })
    }

    override fun setSingleLine(value: Boolean) {
        // The argument is ignored and the view always stays multi-line.
        hostView?.isSingleLine = false
    }

}
