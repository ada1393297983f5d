/*
 * RecyclerView adapter that renders navigation-bar buttons from a list of Button settings into
 * text views, styled by the bar's NavigationBarStyle. updateData replaces the list without
 * notifying observers. Binding resolves colors, text size, typeface and text. It adds a background
 * drawable only for the transparent style. On tap it builds a NavigationBarButtonTapEvent and
 * dispatches it to the page found through NavigationBarUtil's app and page ids.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.uniapp.R
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.runtime.NavigationBarButtonTapEvent
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil

class ButtonsAdapter(
    private val style: NavigationBarStyle,
) : RecyclerView.Adapter<ButtonsViewHolder>() {

    private val buttons: MutableList<Button> = mutableListOf()

    /**
     * Replaces the adapter's own copy of the buttons and makes no notify call.
     */
    fun updateData(data: List<Button>) {
        this.buttons.clear()
        this.buttons.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dcloud_navigation_bar_buttons_item, parent, false)
        return ButtonsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: ButtonsViewHolder, position: Int) {
        val button = buttons[position]
        val buttonView = holder.button
        // The button color falls back to the style's title color, and the pressed color falls back
        // to the text color with its alpha changed by NavigationBarUtil.
        var colorText =
            ResourceUtils.getColor(
                button.color,
                ResourceUtils.getColor(style.titleColor),
            )
        var colorPressedText =
            ResourceUtils.getColor(
                button.colorPressed,
                NavigationBarUtil.changeColorAlpha(colorText),
            )
        // fontSize is converted to pixels, with 27f passed as the fallback.
        var textSize = UniUtil.value2px(button.fontSize, 27f)
        var backgroundColor: Int? = null
        // The transparent style forces white text, uses 22 as the default size, and is the only
        // case that sets backgroundColor.
        if (style.type == "transparent") {
            colorText = Color.WHITE
            colorPressedText = NavigationBarUtil.changeColorAlpha(Color.WHITE)
            textSize = button.fontSize?.let { UniUtil.value2px(it) } ?: UniUtil.value2px(22)
            backgroundColor =
                ResourceUtils.getColor(button.background, Color.parseColor("#7F333333"))
        }
        if (backgroundColor != null) {
            // The width string becomes the drawable's shape type, so "auto" or a width up to 44px
            // draws a circle or pill.
            buttonView.background = ButtonDrawable(button.width, backgroundColor)
        }
        if (button.fontWeight == "bold") {
            buttonView.paint.isFakeBoldText = true
        }
        buttonView.setTextColor(
            NavigationBarUtil.createColorStateList(colorText, colorPressedText),
        )
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // A type that NavigationBarUtil can convert shows as a glyph in its typeface; otherwise
        // the fontSrc typeface, if it resolves, and the plain text are used.
        NavigationBarUtil.convertButtonType(button.type)?.let {
            buttonView.typeface = NavigationBarUtil.getTypeface(buttonView.context)
            buttonView.text = it
        } ?: run {
            NavigationBarUtil.convertTypefacePath(button.fontSrc)?.let {
                buttonView.typeface = it
            }
            buttonView.text = button.text
        }
        if (button.select) {
            val spannableStringBuilder = SpannableStringBuilder().append(buttonView.text, "\ue661")
            spannableStringBuilder.setSpan(
                VerticalAlignTextSpan(
                    buttonView.context,
                    UniUtil.value2px(15),
                    colorText,
                ),
                buttonView.text.length,
                spannableStringBuilder.length,
                android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
            buttonView.text = spannableStringBuilder
        }
        buttonView.setOnClickListener {
            val event = NavigationBarButtonTapEvent("onNavigationBarButtonTap")
            event._type = button.type
            event.color = button.color
            event.background = button.background
            event.colorPressed = button.colorPressed
            event.float = button.float
            event.fontWeight = button.fontWeight
            event.fontSize = button.fontSize
            event.fontSrc = button.fontSrc
            event.select = button.select
            event.text = button.text
            event.width = button.width
            // The index is the position in the style's own list, or -1 when that list is null or
            // lacks the button; because Button is a data class, indexOf matches the first equal
            // entry.
            event.index = this.style.buttons?.indexOf(button) ?: -1
            UniAppManager.findApp(NavigationBarUtil.appId)
                ?.findPageAllById(NavigationBarUtil.pageId)
                ?.dispatchPageEvent(event.type, event)
        }
        // The width is set after layout so that buttonView.height is known: "auto" wraps the
        // content, "Npx" converts N, and anything else or null makes the button as wide as it is
        // tall.
        buttonView.post {
            buttonView.layoutParams?.let {
                it.width = if (button.width == "auto") ViewGroup.LayoutParams.WRAP_CONTENT else
                    button.width?.let { width ->
                        if (width.endsWith("px")) {
                            UniUtil.value2px(width.removeSuffix("px")).toInt()
                        } else {
                            buttonView.height
                        }
                    }
                        ?: buttonView.height
            }
            // Reassigning the same params makes the view request a new layout.
            buttonView.layoutParams = buttonView.layoutParams
        }
    }
}
