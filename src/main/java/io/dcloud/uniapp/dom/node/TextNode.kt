/*
 * Style and attribute setters store text settings in fields, then call textChanged, which marks
 * this node and every enclosing text node dirty. Before layout, only the outermost text node
 * rebuilds the shared spanned text, and only when a descendant is dirty. The measure function
 * later reads that spanned text, so layoutBefore has to run before measuring. After layout, the
 * Layout is built again at the final content width and stored as data.
 */
package io.dcloud.uniapp.dom.node

import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.flexbox.FlexNodeAPI
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import io.dcloud.uniapp.dom.flexbox.FlexOutput
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.ui.view.text.TextLayoutManager
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil

/**
 * Tag "text". Its text and text styles become a [Layout], built when the node is measured and
 * again at the final width after layout; the Layout is kept in data for the text component.
 * Nested text nodes stay children and add their spans to the outermost one.
 */
class TextNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode) {
    var value: String? = null
    /**
     * -1 means no multiplier; setLineHeight sets either this or lineHeight and resets the other to
     * -1.
     */
    var lineSpacingMultiplier = -1f
    var lineSpacingExtra = 0f
    var lineHeight = -1f
    /**
     * -1 means unset; it is reset to -1 when the style value is null.
     */
    var letterSpacing = -1f
    /**
     * The 16 default is converted to pixels once, when the node is created.
     */
    var fontSize = UniUtil.value2px(16)
    var fontFamily: String? = null
    /**
     * -1 until fontStyle is set, then Typeface.ITALIC or Typeface.NORMAL; mFontWeight works the
     * same way with BOLD.
     */
    var mFontStyle = -1
    var mFontWeight = -1
    var textAlign = Layout.Alignment.ALIGN_NORMAL
    /**
     * -1 is also the fallback when the lines value cannot be read as an int.
     */
    var lines = -1
    var textOverflow: String? = null
    var decode = false
    var space: String? = null
    private var mColor = Color.BLACK
    var mIsBackgroundColorSet = false
    var mBackgroundColor = 0
    var mIsUnderlineTextDecorationSet = false
    var mIsLineThroughTextDecorationSet = false
    var textShadowOffsetDx = 0f
    var textShadowOffsetDy = 0f
    var textShadowRadius = 0f
    var textShadowColor = Color.BLACK
    /**
     * Built only on the outermost text node, in layoutBefore; it stays null until a descendant has
     * been dirty once.
     */
    private var spanned: SpannableStringBuilder? = null

    val pageId: String
        get() = pageNode.pageId

    init {
        setMeasureFunction(object : FlexNodeAPI.MeasureFunction {
            override fun measure(node: FlexNodeAPI<*>, width: Float, widthMode: FlexMeasureMode, height: Float, heightMode: FlexMeasureMode): Long {
                // Only width and widthMode shape the text; the given height and heightMode are
                // ignored.
                val layout = TextLayoutManager.createLayout(this@TextNode, spanned, width, widthMode)
                setData(layout)
                // The measured Layout size is packed into one Long for the flex engine.
                return FlexOutput.make(layout.width, layout.height)
            }
        })
    }

    fun getColor(): Int = mColor

    private val isOutermost: Boolean
        get() = parent !is TextNode

    override fun layoutBefore() {
        // Without a dirty descendant, the spanned text from the previous pass is reused.
        if (isOutermost && isDescendantDirty()) {
            // a text of text children only has no string of its own; its children still add theirs
            spanned = TextLayoutManager.createSpanned(this, value ?: "", true)
        }
        super.layoutBefore()
    }

    override fun layoutAfter() {
        if (isOutermost && hasNewLayout()) {
            // This is the content width. For example, layoutWidth 200 with padding 10 on each side
            // and border 1 on each side gives 200-10-10-1-1 = 178.
            val width = layoutWidth - getPadding(Edge.EDGE_LEFT) - getPadding(Edge.EDGE_RIGHT) -
                getBorder(Edge.EDGE_LEFT) - getBorder(Edge.EDGE_RIGHT)
            // EXACTLY makes the rebuilt Layout use the full 178 px, not just the width the text
            // needs.
            data = TextLayoutManager.createLayout(this, spanned, width, FlexMeasureMode.EXACTLY)
        }
    }

    // A change here also changes the Layout of the text nodes around this one.
    private fun textChanged() {
        // Calling dirty makes the flex engine measure again. The recursive call on the next line
        // climbs to the outermost text node, so its rebuild check sees the change.
        dirty()
        markUpdated()
        (parent as? TextNode)?.textChanged()
    }

    override fun setAttrProp(key: String, value: Any?, componentProps: MutableMap<String, Any?>?): Boolean {
        when (key) {
            "value" -> this.value = UniUtil.getString(value)
            "decode" -> decode = UniUtil.getBoolean(value, false)
            "space" -> space = UniUtil.getString(value)
            else -> return super.setAttrProp(key, value, componentProps)
        }
        // Only reached for the three keys handled here; other keys return from the super call
        // first.
        textChanged()
        return true
    }

    /**
     * Text styles are also passed on to the component, which keeps e.g. fontFamily and the box
     * background.
     */
    override fun setStyleProp(key: String, value: Any?, componentProps: MutableMap<String, Any?>?): Boolean {
        val str = UniUtil.getString(value)
        when (key) {
            "color" -> mColor = ResourceUtils.getColor(str, Color.BLACK)
            "backgroundColor" -> {
                // The set flag turns true for any non-null value, even one that only resolves to
                // the TRANSPARENT fallback.
                mBackgroundColor = ResourceUtils.getColor(str, Color.TRANSPARENT)
                mIsBackgroundColorSet = str != null
            }
            "fontSize" -> fontSize = UniUtil.value2px(value, 16f)
            "fontFamily" -> fontFamily = str
            "fontStyle" -> mFontStyle = if (str == "italic") Typeface.ITALIC else Typeface.NORMAL
            "fontWeight" -> mFontWeight = if (str == "bold" || (str?.toIntOrNull() ?: 0) >= 600) Typeface.BOLD else Typeface.NORMAL
            "letterSpacing" -> letterSpacing = if (str == null) -1f else UniUtil.value2px(value, 0f)
            "lineHeight" -> setLineHeight(value)
            "textAlign" -> textAlign = when (str) {
                "center" -> Layout.Alignment.ALIGN_CENTER
                "right" -> Layout.Alignment.ALIGN_OPPOSITE
                else -> Layout.Alignment.ALIGN_NORMAL
            }
            "lines" -> lines = UniUtil.getInt(value, -1)
            "textOverflow" -> textOverflow = str
            "textDecorationLine" -> {
                // Both flags come from one string, so "underline line-through" sets both and a
                // null value clears both.
                mIsUnderlineTextDecorationSet = str?.contains("underline") == true
                mIsLineThroughTextDecorationSet = str?.contains("line-through") == true
            }
            "textShadow" -> setTextShadow(str)
            else -> return super.setStyleProp(key, value, componentProps)
        }
        textChanged()
        // Every style handled here returns false, while handled attributes return true.
        return false
    }

    // A bare number or "em" value is a multiple of the font size, a length is a line height.
    private fun setLineHeight(value: Any?) {
        val str = UniUtil.getString(value)?.trim()
        // Traces: the Number 1.5 gives 1.5; "2em" becomes "2" and gives 2; "24px" keeps its px,
        // fails to parse, and gives null.
        val multiple = if (value is Number) value.toFloat() else str?.removeSuffix("em")?.toFloatOrNull()
        // A px value always takes the else branch, even if the multiple parsed.
        if (multiple != null && (value is Number || str?.endsWith("px") != true)) {
            lineSpacingMultiplier = multiple
            lineHeight = -1f
        } else {
            lineSpacingMultiplier = -1f
            // value2px turns "24px" into a height. A zero or negative result, such as "0px", is
            // stored as -1 (unset).
            lineHeight = UniUtil.value2px(value, 0f).takeIf { it > 0f } ?: -1f
        }
    }

    // "offset-x offset-y [blur-radius] [color]", the color also allowed first.
    private fun setTextShadow(shadow: String?) {
        // A null shadow becomes an empty string, so every field falls back to 0 or BLACK.
        var rest = shadow?.trim() ?: ""
        // Only the first rgb()/rgba() or #-color is found. It is cut out so the commas and spaces
        // inside it do not split into separate tokens.
        val color = Regex("rgba?\\([^)]*\\)|#\\w+").find(rest)?.value
        if (color != null) rest = rest.replace(color, " ")
        val parts = rest.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        // Tokens starting with a digit, '-' or '.' count as lengths. For "1px 2px 3px #000",
        // lengths are [1px, 2px, 3px] and the color is #000.
        val lengths = parts.filter { it[0].isDigit() || it[0] == '-' || it[0] == '.' }
        // A missing length passes null to value2px with the 0 fallback.
        textShadowOffsetDx = UniUtil.value2px(lengths.getOrNull(0), 0f)
        textShadowOffsetDy = UniUtil.value2px(lengths.getOrNull(1), 0f)
        textShadowRadius = UniUtil.value2px(lengths.getOrNull(2), 0f)
        // With no matched color, the first non-length token is used. For "red 1px 2px" that is
        // "red", with dx 1px, dy 2px and radius 0.
        textShadowColor = ResourceUtils.getColor(color ?: parts.firstOrNull { it !in lengths }, Color.BLACK)
    }
}
