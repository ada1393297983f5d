/*
 * Builds the native tab bar from a tabBar options object. init makes one Item per "list" entry,
 * inserts the midButton view in the middle of the bar, and stacks the bar and a one-pixel border
 * inside content. applyItem redraws one item from its own data and the shared options, choosing
 * the selected or normal text, colour, glyph and icon. switchTab, setTabBarItem and setTabBarStyle
 * all end in applyItem. Badge and red-dot calls address items by op["index"], and taps are
 * reported through the single, double and mid callbacks.
 */
package io.dcloud.uniapp.ui.view.tab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.dom.node.tab.TabConstants
import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.TypeFaceUtil
import io.dcloud.uniapp.util.UniUtil
import kotlin.math.roundToInt

/**
 * The built-in tab bar drawn from the app's tabBar options: one item per entry of "list" (icon,
 * or iconfont glyph, text, badge, red dot), an optional midButton in the middle, a border line on
 * the page side. Sizes in the options are css px, scaled by scale. An iconfont glyph is drawn in the
 * runtime's icon font and takes the place of the item's image icon.
 */
class TabBarView(context: Context, private val appid: String, private val options: JSONObject, private val scale: Float) : ITabBar {
    /**
     * data holds the item's own list entry; setTabBarItem merges into it and applyItem reads from
     * it.
     */
    private class Item(val view: FrameLayout, val icon: ImageView, val glyph: TextView, val text: TextView, val badge: TextView, val redDot: View, var data: MutableMap<String, Any?>)

    private val content = FrameLayout(context)
    private val bar = LinearLayout(context)
    private val border = View(context)
    private val items = ArrayList<Item>()
    /**
     * Only "top" puts the bar at the top; any other or missing position means bottom.
     */
    private var direction = if (options.getString(TabConstants.POSITION) == "top") TabDirection.TOP else TabDirection.BOTTOM
    private var tabWidth = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * Defaults to 50 css px, which scale turns into device px.
     */
    private var tabHeight = px(options[TabConstants.HEIGHT], 50f)
    /**
     * -1 means no item is selected, so all items start in their normal colours.
     */
    private var selected = -1
    /**
     * The item and time of the last single tap, used to detect a double tap.
     */
    private var lastTapIndex = -1
    private var lastTapTime = 0L
    private var singleCallback: ICallBack? = null
    private var doubleCallback: ICallBack? = null
    private var midCallback: ICallBack? = null
    private var maskCallback: ICallBack? = null

    init {
        bar.orientation = LinearLayout.HORIZONTAL
        (options[TabConstants.LIST] as? List<*>)?.forEach { item ->
            (item as? Map<*, *>)?.let { addItem(it.entries.associate { e -> e.key.toString() to e.value }.toMutableMap()) }
        }
        (options["midButton"] as? Map<*, *>)?.let { addMidButton(it) }
        // The items and the midButton are in the bar by now. The border is added after the bar, so
        // it draws over the bar's edge.
        content.addView(bar, barLayoutParams())
        content.addView(border, borderLayoutParams())
        // Colours, texts and icons are applied only here, once every view exists.
        applyStyle()
    }

    private fun barGravity() = if (direction == TabDirection.TOP) Gravity.TOP else Gravity.BOTTOM

    private fun barLayoutParams() = FrameLayout.LayoutParams(tabWidth, tabHeight, barGravity())

    private fun borderLayoutParams() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, barGravity()).apply {
        // The 1 px line sits on the bar's page-side edge. For a bottom bar of height 50, a bottom
        // margin of 49 puts it on the bar's top row.
        if (direction == TabDirection.TOP) topMargin = tabHeight - 1 else bottomMargin = tabHeight - 1
    }

    private fun px(value: Any?, def: Float): Int =
        ((value?.toString()?.trim()?.removeSuffix("px")?.toFloatOrNull() ?: def) * scale).roundToInt()

    private fun color(key: String, def: Int): Int = ResourceUtils.getColor(options.getString(key), def)

    private fun addItem(data: MutableMap<String, Any?>) {
        val ctx = bar.context
        // The index is captured by the click listener below. It counts list items only, not the
        // midButton.
        val index = items.size
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        val iconSize = px(options[TabConstants.ICON_WIDTH], 24f)
        val icon = ImageView(ctx).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        val glyph = glyphView(ctx)
        // the image icon and the iconfont glyph share one slot above the text
        val slot = FrameLayout(ctx)
        // The icon gets a fixed square of ICON_WIDTH, 24 css px by default, and the glyph wraps
        // its text at the same centre.
        slot.addView(icon, FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER))
        slot.addView(glyph, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        column.addView(slot, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val text = TextView(ctx).apply { gravity = Gravity.CENTER; maxLines = 1 }
        column.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = px(options[TabConstants.SPACING], 3f)
        })
        val view = FrameLayout(ctx)
        view.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val badge = TextView(ctx).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * scale)
            gravity = Gravity.CENTER
            setPadding((4 * scale).roundToInt(), 0, (4 * scale).roundToInt(), 0)
            background = GradientDrawable().apply { setColor(Color.RED); cornerRadius = 8 * scale }
            minWidth = (16 * scale).roundToInt()
            // Shifted right by half the icon size, so the badge's centre sits over the icon's
            // right edge.
            translationX = iconSize / 2f
            visibility = View.GONE
        }
        view.addView(badge, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (16 * scale).roundToInt(), Gravity.CENTER_HORIZONTAL or Gravity.TOP))
        val redDot = View(ctx).apply {
            background = GradientDrawable().apply { setColor(Color.RED); cornerRadius = 4 * scale }
            translationX = iconSize / 2f
            visibility = View.GONE
        }
        view.addView(redDot, FrameLayout.LayoutParams((8 * scale).roundToInt(), (8 * scale).roundToInt(), Gravity.CENTER_HORIZONTAL or Gravity.TOP))
        // The tap goes through onItemTap, which decides between a single and a double tap.
        view.setOnClickListener { onItemTap(index) }
        // Equal weights share the width left after the midButton's fixed width.
        bar.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        items.add(Item(view, icon, glyph, text, badge, redDot, data))
    }

    /** The midButton: its image icon filling the space above its text, or its iconfont glyph, then its text. */
    private fun addMidButton(mid: Map<*, *>) {
        val ctx = bar.context
        val button = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        val font = mid["iconfont"] as? Map<*, *>
        // An iconfont takes precedence over iconPath; with neither, the button has no icon.
        if (font != null) {
            button.addView(glyphView(ctx).also { applyGlyph(it, font, false) })
        } else loadBitmap(mid["iconPath"] as? String)?.let {
            val icon = ImageView(ctx).apply { scaleType = ImageView.ScaleType.FIT_CENTER; setImageBitmap(it) }
            // A height of 0 with weight 1 makes the image fill the space the text leaves.
            button.addView(icon, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        (mid["text"] as? String)?.takeIf { it.isNotEmpty() }?.let {
            button.addView(TextView(ctx).apply {
                text = it
                gravity = Gravity.CENTER
                maxLines = 1
                setTextSize(TypedValue.COMPLEX_UNIT_PX, px(options[TabConstants.FONT_SIZE], 10f).toFloat())
                setTextColor(color(TabConstants.COLOR, Color.parseColor("#7A7E83")))
            })
        }
        loadBitmap(mid["backgroundImage"] as? String)?.let { button.background = android.graphics.drawable.BitmapDrawable(ctx.resources, it) }
        // The reported index is items.size / 2, the bar slot the button was inserted at; 4 items
        // give 2.
        button.setOnClickListener { midCallback?.onCallBack(items.size / 2, null) }
        // Inserting at items.size / 2 needs all list items added first, as init does. With 5 items
        // the button goes to slot 2, with two items on its left and three on its right.
        bar.addView(button, items.size / 2, LinearLayout.LayoutParams(px(mid["width"], 80f), ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * A double tap is a second tap on the same item within the platform's double-tap time.
     */
    private fun onItemTap(index: Int) {
        val now = System.currentTimeMillis()
        // Example: with a 300 ms timeout, taps on item 1 at 0 and 200 ms give a single tap then a
        // double tap, and a third tap at 350 ms counts as single again.
        if (index == lastTapIndex && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
            doubleCallback?.onCallBack(index, null)
            lastTapIndex = -1
        } else {
            singleCallback?.onCallBack(index, null)
            lastTapIndex = index
            lastTapTime = now
        }
    }

    private fun loadBitmap(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val app = UniAppManager.findApp(appid) ?: return null
        return try {
            // runingMode 0 reads the converted full path from disk, and any other mode opens path
            // as an asset. Exceptions give null, and the item then shows no image.
            if (app.appResource?.runingMode == 0) BitmapFactory.decodeFile(app.appResource?.convertFullPath(path))
            else app.appContext?.assets?.open(path)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    private fun glyphView(ctx: Context) = TextView(ctx).apply {
        gravity = Gravity.CENTER
        includeFontPadding = false
        // Glyph views stay hidden until applyGlyph gives them text.
        typeface = TypeFaceUtil.getInternalTypeface("dcloud_iconfont")
        visibility = View.GONE
    }

    /** Shows the iconfont's text (selectedText when selected) in its fontSize and colour; the bar's colours where it has none. */
    private fun applyGlyph(view: TextView, font: Map<*, *>?, isSelected: Boolean) {
        // selectedText is used only when the item is selected and selectedText is present;
        // otherwise text is used.
        val text = ((if (isSelected) font?.get("selectedText") else null) ?: font?.get("text")) as? String
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With no iconfont the glyph is only hidden, and its size and colour stay as they were.
        if (font == null) return
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(font["fontSize"], 24f).toFloat())
        val def = if (isSelected) color(TabConstants.SELECTED_COLOR, Color.parseColor("#007AFF")) else color(TabConstants.COLOR, Color.parseColor("#7A7E83"))
        // The iconfont's own color or selectedColor overrides the bar's colour.
        view.setTextColor(ResourceUtils.getColor(font[if (isSelected) "selectedColor" else "color"] as? String, def))
    }

    private fun applyStyle() {
        bar.setBackgroundColor(color(TabConstants.BACKGROUND_COLOR, Color.WHITE))
        // The BORDER_STYLE value is read as a colour; the default is black at alpha 0x33.
        border.setBackgroundColor(color(TabConstants.BORDER_STYLE, Color.argb(0x33, 0, 0, 0)))
        // Every item is redrawn, so a style change reaches texts, glyphs and icons together.
        items.forEachIndexed { i, _ -> applyItem(i) }
    }

    private fun applyItem(index: Int) {
        val item = items[index]
        val isSelected = index == selected
        val text = item.data["text"] as? String
        item.text.text = text
        item.text.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        item.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(options[TabConstants.FONT_SIZE], 10f).toFloat())
        item.text.setTextColor(if (isSelected) color(TabConstants.SELECTED_COLOR, Color.parseColor("#007AFF")) else color(TabConstants.COLOR, Color.parseColor("#7A7E83")))
        applyGlyph(item.glyph, item.data["iconfont"] as? Map<*, *>, isSelected)
        // selectedIconPath is used only when the item is selected and the path is present, and the
        // icon is decoded again on each call.
        val bitmap = loadBitmap((if (isSelected) item.data["selectedIconPath"] else null) as? String ?: item.data["iconPath"] as? String)
        item.icon.setImageBitmap(bitmap)
        // A visible glyph hides the image, so the iconfont takes the shared slot.
        item.icon.visibility = if (bitmap == null || item.glyph.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // Only a Boolean false hides the item; a missing key leaves it shown.
        item.view.visibility = if (item.data["visible"] == false) View.GONE else View.VISIBLE
    }

    /**
     * A missing or out-of-range index gives null, so badge and dot calls on it do nothing.
     */
    private fun item(op: Map<String, Any?>): Item? = items.getOrNull(UniUtil.getInt(op["index"], -1))

    /** Fields given as null (left out of setTabBarStyle) keep their values. */
    fun setTabBarStyle(style: JSONObject) {
        // Values merge into options, the JSONObject given to the constructor, so later reads see
        // them.
        style.forEach { (key, value) -> if (value != null) options[key] = value }
        // Only a height change needs new layout params. TabConstants.HEIGHT is css px here, scaled
        // like the initial value.
        style.getString(TabConstants.HEIGHT)?.let {
            tabHeight = px(it, 50f)
            bar.layoutParams = barLayoutParams()
            border.layoutParams = borderLayoutParams()
        }
        applyStyle()
    }

    /** Fields given as null (left out of setTabBarItem) keep their values. */
    fun setTabBarItem(op: JSONObject) {
        val index = UniUtil.getInt(op["index"], -1)
        val item = items.getOrNull(index) ?: return
        // index only addresses the item and is not stored in its data.
        op.forEach { (key, value) -> if (key != "index" && value != null) item.data[key] = value }
        applyItem(index)
    }

    override fun getDirection(): TabDirection = direction

    override fun setDirection(direction: TabDirection) {
        this.direction = direction
        // Both views change gravity, and the border's margin moves to the other side with it.
        bar.layoutParams = barLayoutParams()
        border.layoutParams = borderLayoutParams()
    }

    override fun setTabWidth(width: Int) {
        tabWidth = width
        // Only the bar's width changes; the border still spans the whole content.
        bar.layoutParams = barLayoutParams()
    }

    /**
     * MATCH_PARENT is negative, so the content's laid-out width is reported instead, which is 0
     * before layout.
     */
    override fun getTabWidth(): Int = if (tabWidth >= 0) tabWidth else content.width

    override fun setTabHeight(height: Int) {
        // Taken as device px with no scaling, unlike the HEIGHT option.
        tabHeight = height
        bar.layoutParams = barLayoutParams()
        border.layoutParams = borderLayoutParams()
    }

    override fun getTabHeight(): Int = tabHeight

    override fun switchTab(index: Int) {
        val old = selected
        selected = index
        // Only the old and new items are redrawn. An out-of-range index still becomes the
        // selection, and then no item is highlighted.
        if (old in items.indices) applyItem(old)
        if (index in items.indices) applyItem(index)
    }

    override fun setTabBarBadge(op: Map<String, Any?>) {
        item(op)?.let {
            // A badge replaces the red dot, and its text defaults to empty.
            it.badge.text = UniUtil.getString(op["text"], "")
            it.badge.visibility = View.VISIBLE
            it.redDot.visibility = View.GONE
        }
    }

    override fun removeTabBarBadge(op: Map<String, Any?>) {
        // The red dot is left as it is.
        item(op)?.badge?.visibility = View.GONE
    }

    override fun showTabBarRedDot(op: Map<String, Any?>) {
        item(op)?.let {
            // A red dot replaces the badge.
            it.redDot.visibility = View.VISIBLE
            it.badge.visibility = View.GONE
        }
    }

    override fun hideTabBarRedDot(op: Map<String, Any?>) {
        item(op)?.redDot?.visibility = View.GONE
    }

    override fun setSingleCallbackListener(callback: ICallBack?) {
        singleCallback = callback
    }

    override fun setDoubleCallbackListener(callback: ICallBack?) {
        doubleCallback = callback
    }

    override fun setMidCallbackListener(callback: ICallBack?) {
        midCallback = callback
    }

    override fun setMaskCallbackListener(callback: ICallBack?) {
        maskCallback = callback
    }

    override fun getContentView(): ViewGroup = content

    override fun destroy() {
        // The callbacks are dropped first, and then the content leaves its parent if it has one.
        singleCallback = null
        doubleCallback = null
        midCallback = null
        maskCallback = null
        (content.parent as? ViewGroup)?.removeView(content)
    }
}
