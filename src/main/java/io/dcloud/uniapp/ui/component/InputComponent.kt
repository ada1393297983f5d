/*
 * Backs the input tag with a UniEditText and turns its editing into page events. init installs a
 * flex measure function, initComponentView builds the view with default styling, and
 * onHostViewInitialized attaches the focus, editor-action and text listeners once. Attributes and
 * styles then arrive through setAttrProperty and setStyleProperty. isSettingText is raised around
 * text and input-type changes made from code, so afterTextChanged does not report them as input. A
 * global layout listener lives only while the field has focus, to measure the keyboard, and
 * destroy removes it.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.flexbox.FlexOutput
import io.dcloud.uniapp.runtime.CustomEvent
import io.dcloud.uniapp.runtime.InputFocusEventDetail
import io.dcloud.uniapp.runtime.InputKeyboardHeightChangeEventDetail
import io.dcloud.uniapp.ui.view.input.UniEditText
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UTSJSONObject

/**
 * The input tag: a single-line UniEditText sending input, focus, blur, confirm and
 * keyboardheightchange. keyboardHeight is in css px, 0 while no keyboard is shown.
 */
open class InputComponent(proxy: PageProxy, componentData: IComponentData) :
    BasicComponent<UniEditText>(proxy, componentData) {
    var keyboardHeight = 0f
    /**
     * Last type attribute, kept so that toggling password can rebuild the input type.
     */
    var mType: String? = null
    /**
     * From the password attribute; setType combines it with mType.
     */
    private var isPassword = false
    /**
     * Set only through setNeedConfirm; no attribute handled in setAttrProperty changes it.
     */
    private var needConfirm = false
    /**
     * When true, the keyboard stays up after confirm; it comes from the confirmHold attribute.
     */
    private var confirmHold = false
    /**
     * True only while code writes the text or the input type, so afterTextChanged stays silent.
     */
    private var isSettingText = false
    /**
     * Non-null exactly while the field has focus and is watching layout for the keyboard.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        setMeasureFunction(object : ComponentMeasureFunction {
            override fun measure(component: IComponent, width: Float, widthMode: FlexMeasureMode, height: Float, heightMode: FlexMeasureMode): Long {
                // Without an exact size the input asks for a width of 300 and a height of 1.4
                // times a 16 font size, both converted by value2px; exact modes take the given
                // size.
                val w = if (widthMode == FlexMeasureMode.EXACTLY) width else UniUtil.value2px(300).toFloat()
                val h = if (heightMode == FlexMeasureMode.EXACTLY) height else UniUtil.value2px(16.0f) * 1.4f
                return FlexOutput.make(w, h)
            }
        })
    }

    override fun initComponentView(context: Context): UniEditText {
        val editText = UniEditText(context)
        // The default look is applied before the view is returned, so later style and attribute
        // updates override it.
        appleStyleAfterCreated(editText)
        return editText
    }

    /**
     * Removes the platform background and padding so the text fills the laid-out box; subclasses
     * may override this for another base look.
     */
    open fun appleStyleAfterCreated(editText: UniEditText) {
        editText.apply {
            background = null
            setPadding(0, 0, 0, 0)
            // Horizontal alignment starts at START; textAlign in setStyleProperty later recombines
            // it with getVerticalGravity.
            gravity = getVerticalGravity() or Gravity.START
            setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(16.0f))
            setTextColor(Color.BLACK)
            isSingleLine = true
            // Done is the default action key, and confirmType can change it.
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Subclasses override this to place text other than vertically centred, and textAlign keeps
     * that choice.
     */
    open fun getVerticalGravity(): Int = Gravity.CENTER_VERTICAL

    /**
     * Sends focus with the current keyboardHeight and value, and blur with the value and cursor
     * position.
     */
    private val mOnFocusChangeListener: OnFocusChangeListener = object : OnFocusChangeListener {
        override fun onFocusChange(hasFocus: Boolean) {
            val host = hostView ?: return
            if (hasFocus) {
                sendEvent("focus", CustomEvent("focus", InputFocusEventDetail(keyboardHeight, host.text.toString())))
            } else {
                sendEvent("blur", CustomEvent("blur", detail(host.text.toString(), host.selectionStart)))
            }
        }
    }

    /**
     * Overridable so a subclass can supply its own listener, or null to send no focus and blur
     * events.
     */
    open fun getMOnFocusChangeListener(): OnFocusChangeListener? = mOnFocusChangeListener

    open fun setFocusAndBlur() {
        // The ismHasFocusChangeListener check keeps a repeated call from adding the same listener
        // twice.
        val l = getMOnFocusChangeListener() ?: return
        if (!ismHasFocusChangeListener(l)) {
            addFocusChangeListener(l)
        }
    }

    /**
     * Starts measuring the keyboard on focus and stops on blur, so only the focused input reports
     * keyboard heights.
     */
    private val keyboardFocusListener = object : OnFocusChangeListener {
        override fun onFocusChange(hasFocus: Boolean) {
            val root = hostView?.rootView ?: return
            if (hasFocus) {
                // The null check keeps repeated focus callbacks from stacking listeners.
                if (keyboardListener == null) {
                    keyboardListener = ViewTreeObserver.OnGlobalLayoutListener { updateKeyboardHeight(root) }
                    root.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
                }
            } else {
                // keyboardHeight is not reset here and keeps its last measured value after blur.
                keyboardListener?.let { root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                keyboardListener = null
            }
        }
    }

    /**
     * The keyboard covers what the window's visible frame leaves out at the bottom.
     */
    private fun updateKeyboardHeight(root: android.view.View) {
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        // The gap is in px and is then converted with value2dip: a root 2400 px high whose visible
        // frame ends at 1600 gives 800 px.
        val h = UniUtil.value2dip((root.height - r.bottom).coerceAtLeast(0))
        // Layout passes fire often, so the event is sent only when the height changes.
        if (h != keyboardHeight) {
            keyboardHeight = h
            sendEvent("keyboardheightchange", CustomEvent("keyboardheightchange", InputKeyboardHeightChangeEventDetail(h, 0)))
        }
    }

    override fun onHostViewInitialized(view: UniEditText) {
        super.onHostViewInitialized(view)
        interceptFocusAndBlurEvent()
        setFocusAndBlur()
        // Checks the keyboard listener as a marker, so a repeated host view setup does not attach
        // the editor-action and text listeners a second time.
        if (!ismHasFocusChangeListener(keyboardFocusListener)) {
            addFocusChangeListener(keyboardFocusListener)
            view.setOnEditorActionListener { _, actionId, _ ->
                // The enter key (IME_NULL) confirms only where needConfirm is set.
                if (actionId == EditorInfo.IME_NULL && !needConfirm) return@setOnEditorActionListener false
                // Any other action, or enter when needConfirm is set, sends confirm with the value
                // and cursor and consumes the event.
                sendEvent("confirm", CustomEvent("confirm", detail(view.text.toString(), view.selectionStart)))
                // Blurs, which hides the keyboard, unless confirmHold is set.
                if (!confirmHold) blur()
                true
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Changes made by setText or setType are skipped, so the page does not get its
                    // own value back as input.
                    if (isSettingText) return
                    val value = s.toString()
                    // v-model reads the value attribute when the input event arrives.
                    componentData.updateAttrsWithoutRender(mapOf("value" to value))
                    // The cursor is the selection start after the edit.
                    sendEvent("input", CustomEvent("input", detail(value, view.selectionStart)))
                }
            })
        }
    }

    /**
     * Payload shared by the input, blur and confirm events.
     */
    private fun detail(value: String, cursor: Int) = UTSJSONObject(mapOf("value" to value, "cursor" to cursor))

    /**
     * Does nothing before the host view exists.
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        hostView?.addTextChangedListener(watcher)
    }

    fun setNeedConfirm(needConfirm: Boolean) {
        this.needConfirm = needConfirm
    }

    fun setConfirmHold(confirmHold: Boolean) {
        this.confirmHold = confirmHold
    }

    /**
     * The cursor goes to the end of the text before the keyboard is requested.
     */
    fun focus() {
        val host = hostView ?: return
        host.requestFocus()
        host.setSelection(host.text?.length ?: 0)
        (host.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(host, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The keyboard is hidden first; clearing focus then fires blur and stops the keyboard
     * listener.
     */
    fun blur() {
        val host = hostView ?: return
        (host.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(host.windowToken, 0)
        host.clearFocus()
    }

    /**
     * The same text is skipped, so the cursor does not jump when v-model writes back the value
     * just typed.
     */
    open fun setText(value: String?) {
        val host = hostView ?: return
        val text = value ?: ""
        if (host.text.toString() == text) return
        isSettingText = true
        host.setText(text)
        // Puts the cursor at the end; coerceAtMost covers a length filter that shortened the text,
        // as maxlength 5 with 8 characters leaves 5.
        host.setSelection(text.length.coerceAtMost(host.text?.length ?: 0))
        isSettingText = false
    }

    /**
     * Maps the type attribute to an Android input class: number for integers, digit adds decimals,
     * tel uses the phone class, and anything else is text.
     */
    open fun setType(type: String?) {
        val editText = hostView ?: return
        mType = type
        var inputType = when (type) {
            "number" -> InputType.TYPE_CLASS_NUMBER
            "digit" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            "tel" -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }
        // Password hides the characters with the text password variation for text and the number
        // password variation for every other class.
        if (isPassword) {
            inputType = inputType or if (inputType == InputType.TYPE_CLASS_TEXT) InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        // a new type sets the text again, which is no input
        isSettingText = true
        editText.inputType = inputType
        isSettingText = false
    }

    open fun setSingleLine(value: Boolean) {
        hostView?.isSingleLine = value
    }

    /**
     * Only the listed names change the action key; any other value falls back to Done.
     */
    private fun setConfirmType(type: String?) {
        hostView?.imeOptions = when (type) {
            "send" -> EditorInfo.IME_ACTION_SEND
            "search" -> EditorInfo.IME_ACTION_SEARCH
            "next" -> EditorInfo.IME_ACTION_NEXT
            "go" -> EditorInfo.IME_ACTION_GO
            else -> EditorInfo.IME_ACTION_DONE
        }
    }

    /**
     * Only the color of placeholder-style is applied to the hint.
     */
    private fun setPlaceholderStyle(style: String) {
        // Splits a string such as "color: red; font-size: 12px" into pairs and takes the first
        // color entry; an Int.MIN_VALUE result leaves the hint colour unchanged.
        style.split(";").map { it.split(":") }.firstOrNull { it.size == 2 && it[0].trim() == "color" }?.let {
            val color = ResourceUtils.getColor(it[1].trim())
            if (color != Int.MIN_VALUE) hostView?.setHintTextColor(color)
        }
    }

    /**
     * Handles the input-specific attributes and returns true; unknown keys go to BasicComponent.
     */
    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "value" -> setText(UniUtil.getString(value))
            "type" -> setType(UniUtil.getString(value))
            "password" -> {
                // Rebuilding with the stored type lets password and type arrive in either order.
                isPassword = UniUtil.getBoolean(value, false)
                setType(mType)
            }
            "placeholder" -> hostView?.hint = UniUtil.getString(value)
            "placeholderStyle" -> setPlaceholderStyle(UniUtil.getString(value, "")!!)
            "disabled" -> isDisabled = UniUtil.getBoolean(value, false)
            "maxlength" -> {
                // 140 is used when the value is unreadable; a negative value means no limit, so -1
                // removes all filters.
                val max = UniUtil.getInt(value, 140)
                hostView?.filters = if (max < 0) emptyArray<InputFilter>() else arrayOf(InputFilter.LengthFilter(max))
            }
            "focus" -> if (UniUtil.getBoolean(value, false)) hostView?.post { focus() } else blur()
            "confirmType" -> setConfirmType(UniUtil.getString(value))
            "confirmHold" -> setConfirmHold(UniUtil.getBoolean(value, false))
            "cursor" -> hostView?.let {
                val cursor = UniUtil.getInt(value, -1)
                // Out-of-range cursors, including the -1 default, are ignored.
                if (cursor in 0..it.length()) it.setSelection(cursor)
            }
            "selectionStart", "selectionEnd" -> hostView?.let {
                // Each key reads the other from the stored attrs, so a new selectionStart pairs
                // with the last selectionEnd; the range applies only when 0 <= start <= end <=
                // length.
                val start = UniUtil.getInt(if (key == "selectionStart") value else attrs["selectionStart"], -1)
                val end = UniUtil.getInt(if (key == "selectionEnd") value else attrs["selectionEnd"], -1)
                if (start in 0..end && end <= it.length()) it.setSelection(start, end)
            }
            else -> return super.setAttrProperty(key, value)
        }
        return true
    }

    /**
     * Only color (black when unreadable), fontSize and textAlign are handled here; the rest goes
     * to BasicComponent.
     */
    override fun setStyleProperty(key: String?, originalValue: Any?): Boolean {
        val host = hostView
        when (key) {
            "color" -> host?.setTextColor(ResourceUtils.getColor(UniUtil.getString(originalValue), Color.BLACK))
            "fontSize" -> host?.setTextSize(TypedValue.COMPLEX_UNIT_PX, UniUtil.value2px(originalValue))
            "textAlign" -> host?.gravity = getVerticalGravity() or when (UniUtil.getString(originalValue)) {
                "center" -> Gravity.CENTER_HORIZONTAL
                "right" -> Gravity.END
                else -> Gravity.START
            }
            else -> return super.setStyleProperty(key, originalValue)
        }
        return true
    }

    /**
     * The root view is read before super.destroy, because the keyboard listener sits on the root's
     * observer and would otherwise stay registered there.
     */
    override fun destroy() {
        val root = hostView?.rootView
        keyboardListener?.let { root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardListener = null
        super.destroy()
    }
}
