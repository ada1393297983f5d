/*
 * Translates CSS-style layout properties, given as loosely typed key/value pairs, into flexbox
 * style settings on the inherited FlexNode. updateProps is the entry point: it matches a camelCase
 * key and hands the raw value to a setter. That setter parses the value through CssPropsValueParse
 * or UniUtil and applies it with the inherited style setter that fits the parsed unit (percent,
 * point, and auto for margins only). The class holds no fields, so setters can be called in any
 * order and each call simply overwrites the node's style for that property. Keys it does not
 * recognise are reported back as unhandled so a caller can process them elsewhere.
 */
package io.dcloud.uniapp.dom.node

import android.text.TextUtils
import io.dcloud.uniapp.dom.CssPropsValueParse
import io.dcloud.uniapp.dom.flexbox.CSSBoxSizing
import io.dcloud.uniapp.dom.flexbox.FlexAlign
import io.dcloud.uniapp.dom.flexbox.FlexCSSDirection
import io.dcloud.uniapp.dom.flexbox.FlexDirection
import io.dcloud.uniapp.dom.flexbox.FlexJustify
import io.dcloud.uniapp.dom.flexbox.FlexNode
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import io.dcloud.uniapp.dom.flexbox.FlexOverflow
import io.dcloud.uniapp.dom.flexbox.FlexPositionType
import io.dcloud.uniapp.dom.flexbox.FlexValue
import io.dcloud.uniapp.dom.flexbox.FlexValue.Unit
import io.dcloud.uniapp.dom.flexbox.FlexWrap
import io.dcloud.uniapp.util.UniUtil

/**
 * Open so subclasses can add their own properties and override setFlexBasis, while reusing
 * updateProps for the shared layout keys; the level type is passed straight to FlexNode.
 */
open class PropsNode @JvmOverloads constructor(levelType: FlexNode.Level = FlexNode.Level.DEFALUT) :
    FlexNode(levelType) {
    /**
     * Percent values go to the percent setter and point values to the absolute setter; any other
     * parsed unit, such as auto, calls no setter, so the node's width is left as it was.
     */
    private fun setWidth(width: Any?) {
        CssPropsValueParse.parseUnit(width, { flexValue: FlexValue ->
            when (flexValue.unit) {
                Unit.PERCENT -> {
                    setStyleWidthPercent(flexValue.value)
                }
                Unit.POINT -> {
                    setStyleWidth(flexValue.value)
                }
                else -> {}
            }
        }, Float.NaN)
    }

    /**
     * Unlike width, min and max sizes are converted only to pixels through value2px with Float.NaN
     * as the second argument, so a percentage has no separate path here.
     */
    private fun setMinWidth(minWidthValue: Any?) {
        setStyleMinWidth(UniUtil.value2px(minWidthValue, Float.NaN))
    }

    private fun setMaxWidth(maxWidthValue: Any?) {
        setStyleMaxWidth(UniUtil.value2px(maxWidthValue, Float.NaN))
    }

    /**
     * Same unit dispatch as setWidth, applied to height: percent and point are applied and every
     * other unit is dropped.
     */
    private fun setHeight(height: Any?) {
        CssPropsValueParse.parseUnit(height, { flexValue: FlexValue ->
            when (flexValue.unit) {
                Unit.PERCENT -> {
                    setStyleHeightPercent(flexValue.value)
                }
                Unit.POINT -> {
                    setStyleHeight(flexValue.value)
                }
                else -> {}
            }
        }, Float.NaN)
    }

    private fun setMinHeight(value: Any?) {
        setStyleMinHeight(UniUtil.value2px(value, Float.NaN))
    }

    private fun setMaxHeight(value: Any?) {
        setStyleMaxHeight(UniUtil.value2px(value, Float.NaN))
    }

    /**
     * Shorthand handler: parseFlex reports up to three parts through three callbacks, for grow,
     * shrink and basis. The grow and shrink callbacks cast to Number, so parseFlex must hand them
     * numeric values, because any other type throws ClassCastException. The Float produced by
     * toFloat picks the more specific Float overload from FlexNode rather than this class's Any?
     * version.
     */
    fun setFlex(flex: Any?) {
        CssPropsValueParse.parseFlex(flex, { flexGrow: Any? ->
            setFlexGrow((flexGrow as Number).toFloat())
        }, { flexShrink: Any? ->
            setFlexShrink((flexShrink as Number).toFloat())
        }) { flexBasis: FlexValue ->
            if (flexBasis.unit == Unit.PERCENT) {
                // Unlike setFlexBasis below, this path does not check the sign, so a negative
                // basis from the shorthand is passed through as it is.
                setFlexBasisPercent(flexBasis.value)
            } else if (flexBasis.unit == Unit.POINT) {
                setFlexBasis(flexBasis.value)
            }
        }
    }

    /**
     * getPureFloat is given 0f as its second argument, which is the value used when the input
     * cannot be read as a float; setFlexShrink does the same.
     */
    fun setFlexGrow(value: Any?) {
        super.setFlexGrow(UniUtil.getPureFloat(value, 0f))
    }

    fun setFlexShrink(value: Any?) {
        super.setFlexShrink(UniUtil.getPureFloat(value, 0f))
    }

    /**
     * Negative bases are skipped in both units, so for "-10px" no setter runs and the earlier
     * basis stays in place. The inner setFlexBasis(Float) call resolves to the FlexNode overload,
     * not back to this method, so it does not recurse.
     */
    open fun setFlexBasis(flexBasis: Any?) {
        CssPropsValueParse.parseUnit(flexBasis, { flexBasisValue: FlexValue ->
            when (flexBasisValue.unit) {
                Unit.PERCENT -> {
                    if (flexBasisValue.value >= 0) {
                        setFlexBasisPercent(flexBasisValue.value)
                    }
                }
                Unit.POINT -> {
                    if (flexBasisValue.value >= 0) {
                        setFlexBasis(flexBasisValue.value)
                    }
                }
                else -> {}
            }
        }, Float.NaN)
    }

    /**
     * Works only as a side effect on direction: a radius that converts to more than 0 px forces
     * LTR, while a radius of 0, a negative one, or one that cannot be converted leaves direction
     * unchanged.
     */
    private fun setShadowRadius(value: Any?) {
        if (UniUtil.value2px(value, 0f) > 0f) {
            setDirection(FlexDirection.LTR)
        }
    }

    /**
     * Null or empty input returns early and keeps the current direction. "rtl" maps to RTL and
     * "inherit" to INHERIT; every other string, "ltr" or an unknown word, falls through to LTR.
     */
    fun setDirection(direction: String?) {
        if (TextUtils.isEmpty(direction)) return
        setDirection(
            if ("rtl" == direction) FlexDirection.RTL else if ("inherit" == direction) FlexDirection.INHERIT else FlexDirection.LTR
        )
    }

    /**
     * The safe cast turns a value that is not a String into null before fromString; the same
     * pattern is used by the setters for box-sizing, wrap, align and justify below.
     */
    private fun setFlexDirection(value: Any?) {
        setFlexDirection(FlexCSSDirection.fromString(value as? String))
    }

    private fun setBoxSizing(value: Any?) {
        this.setBoxSizing(CSSBoxSizing.fromString(value as? String))
    }

    private fun setFlexWrap(value: Any?) {
        setWrap(FlexWrap.fromString(value as? String))
    }

    private fun setAlignSelf(value: Any?) {
        // The second argument to fromString differs by property: align-self passes AUTO, while
        // align-items and align-content pass STRETCH.
        setAlignSelf(FlexAlign.fromString(value as? String, FlexAlign.AUTO))
    }

    private fun setAlignItems(value: Any?) {
        setAlignItems(FlexAlign.fromString(value as? String, FlexAlign.STRETCH))
    }

    private fun setAlignContent(value: Any?) {
        setAlignContent(FlexAlign.fromString(value as? String, FlexAlign.STRETCH))
    }

    private fun setJustifyContent(value: Any?) {
        setJustifyContent(FlexJustify.fromString(value as? String))
    }

    /**
     * Public and takes an already stringified value; updateProps converts with UniUtil.getString
     * before calling it.
     */
    fun setOverflow(overflow: String?) {
        setOverflow(FlexOverflow.fromString(overflow))
    }

    /**
     * Only the exact string "none" hides the node. Null, an empty string or any other value,
     * "block" for example, results in DISPLAY_FLEX.
     */
    fun setDisplay(display: String?) {
        val temp = FlexNodeStyle.Display.DISPLAY_FLEX
        setDisplay(if ("none" == display) FlexNodeStyle.Display.DISPLAY_NONE else temp)
    }

    /**
     * parseEdge invokes the callback once for each edge it resolves from the shorthand value. Each
     * edge is dispatched by unit, and margins are the only edge property here that accept auto.
     */
    private fun setMargin(margin: Any?) {
        CssPropsValueParse.parseEdge(margin, { edge: Edge, margin1: FlexValue ->
            when (margin1.unit) {
                Unit.AUTO -> {
                    setMarginAuto(edge)
                }
                Unit.PERCENT -> {
                    setMarginPercent(edge, margin1.value)
                }
                Unit.POINT -> {
                    setMargin(edge, margin1.value)
                }
                else -> {}
            }
        }
        )
    }

    /**
     * Single-edge margin setters convert with value2FlexValue rather than parseEdge, then use the
     * same auto, percent and point dispatch for one fixed edge; the right, top and bottom variants
     * differ only in the Edge passed.
     */
    private fun setMarginLeft(margin: Any?) {
        val flexValue = UniUtil.value2FlexValue(margin)
        when (flexValue.unit) {
            Unit.AUTO -> {
                setMarginAuto(Edge.EDGE_LEFT)
            }
            Unit.PERCENT -> {
                setMarginPercent(Edge.EDGE_LEFT, flexValue.value)
            }
            Unit.POINT -> {
                setMargin(Edge.EDGE_LEFT, flexValue.value)
            }
            else -> {}
        }
    }

    private fun setMarginRight(margin: Any?) {
        val flexValue = UniUtil.value2FlexValue(margin)
        when (flexValue.unit) {
            Unit.AUTO -> {
                setMarginAuto(Edge.EDGE_RIGHT)
            }
            Unit.PERCENT -> {
                setMarginPercent(Edge.EDGE_RIGHT, flexValue.value)
            }
            Unit.POINT -> {
                setMargin(Edge.EDGE_RIGHT, flexValue.value)
            }
            else -> {}
        }
    }

    private fun setMarginTop(margin: Any?) {
        val flexValue = UniUtil.value2FlexValue(margin)
        when (flexValue.unit) {
            Unit.AUTO -> {
                setMarginAuto(Edge.EDGE_TOP)
            }
            Unit.PERCENT -> {
                setMarginPercent(Edge.EDGE_TOP, flexValue.value)
            }
            Unit.POINT -> {
                setMargin(Edge.EDGE_TOP, flexValue.value)
            }
            else -> {}
        }
    }

    private fun setMarginBottom(margin: Any?) {
        val flexValue = UniUtil.value2FlexValue(margin)
        when (flexValue.unit) {
            Unit.AUTO -> {
                setMarginAuto(Edge.EDGE_BOTTOM)
            }
            Unit.PERCENT -> {
                setMarginPercent(Edge.EDGE_BOTTOM, flexValue.value)
            }
            Unit.POINT -> {
                setMargin(Edge.EDGE_BOTTOM, flexValue.value)
            }
            else -> {}
        }
    }

    /**
     * Padding follows the margin shorthand but has no auto branch, so a padding edge that parses
     * as auto is ignored.
     */
    private fun setPadding(padding: Any?) {
        CssPropsValueParse.parseEdge(padding, { edge: Edge, padding1: FlexValue ->
            when (padding1.unit) {
                Unit.PERCENT -> {
                    setPaddingPercent(edge, padding1.value)
                }
                Unit.POINT -> {
                    setPadding(edge, padding1.value)
                }
                else -> {}
            }
        }
        )
    }

    /**
     * Per-edge padding, using value2FlexValue like the margin edges; percent and point are applied
     * and auto or any other unit is dropped. The three setters that follow repeat this for the
     * other edges.
     */
    private fun setPaddingLeft(padding: Any?) {
        val flexValue = UniUtil.value2FlexValue(padding)
        when (flexValue.unit) {
            Unit.PERCENT -> {
                setPaddingPercent(Edge.EDGE_LEFT, flexValue.value)
            }
            Unit.POINT -> {
                setPadding(Edge.EDGE_LEFT, flexValue.value)
            }
            else -> {}
        }
    }

    private fun setPaddingRight(padding: Any?) {
        val flexValue = UniUtil.value2FlexValue(padding)
        when (flexValue.unit) {
            Unit.PERCENT -> {
                setPaddingPercent(Edge.EDGE_RIGHT, flexValue.value)
            }
            Unit.POINT -> {
                setPadding(Edge.EDGE_RIGHT, flexValue.value)
            }
            else -> {}
        }
    }

    private fun setPaddingTop(padding: Any?) {
        val flexValue = UniUtil.value2FlexValue(padding)
        when (flexValue.unit) {
            Unit.PERCENT -> {
                setPaddingPercent(Edge.EDGE_TOP, flexValue.value)
            }
            Unit.POINT -> {
                setPadding(Edge.EDGE_TOP, flexValue.value)
            }
            else -> {}
        }
    }

    private fun setPaddingBottom(padding: Any?) {
        val flexValue = UniUtil.value2FlexValue(padding)
        when (flexValue.unit) {
            Unit.PERCENT -> {
                setPaddingPercent(Edge.EDGE_BOTTOM, flexValue.value)
            }
            Unit.POINT -> {
                setPadding(Edge.EDGE_BOTTOM, flexValue.value)
            }
            else -> {}
        }
    }

    /**
     * The border shorthand is treated purely as a width here: the whole value goes to value2px and
     * applies to EDGE_ALL. The per-side border setters below follow the same delegation.
     */
    private fun setBorder(value: Any?) {
        setBorderWidths(value)
    }

    /**
     * Border widths use 0f as value2px's second argument, where the min and max sizes use
     * Float.NaN.
     */
    private fun setBorderWidths(value: Any?) {
        setBorder(Edge.EDGE_ALL, UniUtil.value2px(value, 0f))
    }

    private fun setLeftBorder(value: Any?) {
        setLeftBorderWidths(value)
    }

    private fun setLeftBorderWidths(value: Any?) {
        setBorder(Edge.EDGE_LEFT, UniUtil.value2px(value, 0f))
    }

    private fun setRightBorder(value: Any?) {
        setRightBorderWidths(value)
    }

    private fun setRightBorderWidths(value: Any?) {
        setBorder(Edge.EDGE_RIGHT, UniUtil.value2px(value, 0f))
    }

    private fun setTopBorder(value: Any?) {
        setTopBorderWidths(value)
    }

    private fun setTopBorderWidths(value: Any?) {
        setBorder(Edge.EDGE_TOP, UniUtil.value2px(value, 0f))
    }

    private fun setBottomBorder(value: Any?) {
        setBottomBorderWidths(value)
    }

    private fun setBottomBorderWidths(value: Any?) {
        setBorder(Edge.EDGE_BOTTOM, UniUtil.value2px(value, 0f))
    }

    /**
     * Inset for the left edge; percent and point are applied and other units are ignored. The
     * right, top and bottom setters that follow differ only in the Edge.
     */
    private fun setLeftPositionValues(position: Any?) {
        CssPropsValueParse.parseUnit(position, { flexValue: FlexValue ->
            when (flexValue.unit) {
                Unit.PERCENT -> {
                    setPositionPercent(Edge.EDGE_LEFT, flexValue.value)
                }
                Unit.POINT -> {
                    setPosition(Edge.EDGE_LEFT, flexValue.value)
                }
                else -> {}
            }
        }, Float.NaN)
    }

    private fun setRightPositionValues(position: Any?) {
        CssPropsValueParse.parseUnit(position, { flexValue: FlexValue ->
            when (flexValue.unit) {
                Unit.PERCENT -> {
                    setPositionPercent(Edge.EDGE_RIGHT, flexValue.value)
                }
                Unit.POINT -> {
                    setPosition(Edge.EDGE_RIGHT, flexValue.value)
                }
                else -> {}
            }
        }, Float.NaN)
    }

    private fun setTopPositionValues(position: Any?) {
        CssPropsValueParse.parseUnit(position, { flexValue: FlexValue ->
            when (flexValue.unit) {
                Unit.PERCENT -> {
                    setPositionPercent(Edge.EDGE_TOP, flexValue.value)
                }
                Unit.POINT -> {
                    setPosition(Edge.EDGE_TOP, flexValue.value)
                }
                else -> {}
            }
        }, Float.NaN)
    }

    private fun setBottomPositionValues(position: Any?) {
        CssPropsValueParse.parseUnit(position, { flexValue: FlexValue ->
            when (flexValue.unit) {
                Unit.PERCENT -> {
                    setPositionPercent(Edge.EDGE_BOTTOM, flexValue.value)
                }
                Unit.POINT -> {
                    setPosition(Edge.EDGE_BOTTOM, flexValue.value)
                }
                else -> {}
            }
        }, Float.NaN)
    }

    /**
     * Sets the position type, as opposed to the per-edge offsets set by the *PositionValues
     * setters; the string is mapped by FlexPositionType.fromString.
     */
    fun setPosition(position: String?) {
        this.setPositionType(FlexPositionType.fromString(position))
    }

    /**
     * Returns true when the key is one of the layout properties listed here and false otherwise,
     * so a caller can fall back to its own handling. Keys are matched exactly and are
     * case-sensitive camelCase, so "flex-grow" returns false. componentProps may be null, in which
     * case nothing is recorded.
     */
    protected fun updateProps(
        key: String,
        value: Any?,
        componentProps: MutableMap<String, Any?>?
    ): Boolean {
        // Each branch returns right after its setter, so exactly one setter runs for each call and
        // a key is never handled twice.
        when (key) {
            "width" -> {
                setWidth(value)
                return true
            }

            "height" -> {
                setHeight(value)
                return true
            }

            "direction" -> {
                setDirection(UniUtil.getString(value))
                // direction, overflow, display and position are the only keys whose raw value,
                // before getString, is also stored in componentProps, which is left untouched for
                // all other keys.
                componentProps?.put(key, value)
                return true
            }

            "flex" -> {
                setFlex(value)
                return true
            }

            "flexGrow" -> {
                setFlexGrow(value)
                return true
            }

            "flexShrink" -> {
                setFlexShrink(value)
                return true
            }

            "flexBasis" -> {
                setFlexBasis(value)
                return true
            }

            "flexDirection" -> {
                setFlexDirection(value)
                return true
            }

            "flexWrap" -> {
                setFlexWrap(value)
                return true
            }

            "shadowRadius" -> {
                setShadowRadius(value)
                return true
            }

            "boxSizing" -> {
                setBoxSizing(value)
                return true
            }

            "alignSelf" -> {
                setAlignSelf(value)
                return true
            }

            "alignItems" -> {
                setAlignItems(value)
                return true
            }

            "alignContent" -> {
                setAlignContent(value)
                return true
            }

            "justifyContent" -> {
                setJustifyContent(value)
                return true
            }

            "overflow" -> {
                setOverflow(UniUtil.getString(value))
                componentProps?.put(key, value)
                return true
            }

            "display" -> {
                setDisplay(UniUtil.getString(value))
                componentProps?.put(key, value)
                return true
            }

            "margin" -> {
                setMargin(value)
                return true
            }

            "marginLeft" -> {
                setMarginLeft(value)
                return true
            }

            "marginRight" -> {
                setMarginRight(value)
                return true
            }

            "marginTop" -> {
                setMarginTop(value)
                return true
            }

            "marginBottom" -> {
                setMarginBottom(value)
                return true
            }

            "padding" -> {
                setPadding(value)
                return true
            }

            "paddingLeft" -> {
                setPaddingLeft(value)
                return true
            }

            "paddingRight" -> {
                setPaddingRight(value)
                return true
            }

            "paddingTop" -> {
                setPaddingTop(value)
                return true
            }

            "paddingBottom" -> {
                setPaddingBottom(value)
                return true
            }

            "border" -> {
                // "border" and "borderWidth" end up in the same call, setBorder(Edge.EDGE_ALL,
                // ...), through different wrappers, so both set all four border widths.
                setBorder(value)
                return true
            }

            "borderWidth" -> {
                setBorderWidths(value)
                return true
            }

            "borderLeft" -> {
                setLeftBorder(value)
                return true
            }

            "borderLeftWidth" -> {
                setLeftBorderWidths(value)
                return true
            }

            "borderRight" -> {
                setRightBorder(value)
                return true
            }

            "borderRightWidth" -> {
                setRightBorderWidths(value)
                return true
            }

            "borderTop" -> {
                setTopBorder(value)
                return true
            }

            "borderTopWidth" -> {
                setTopBorderWidths(value)
                return true
            }

            "borderBottom" -> {
                // The side-specific border keys come in pairs as well, such as "borderBottom" and
                // "borderBottomWidth", and each pair applies one width to one edge.
                setBottomBorder(value)
                return true
            }

            "borderBottomWidth" -> {
                setBottomBorderWidths(value)
                return true
            }

            "left" -> {
                // The left, right, top and bottom keys set offsets. They take effect together with
                // the position type that the "position" key sets.
                setLeftPositionValues(value)
                return true
            }

            "right" -> {
                setRightPositionValues(value)
                return true
            }

            "top" -> {
                setTopPositionValues(value)
                return true
            }

            "bottom" -> {
                setBottomPositionValues(value)
                return true
            }

            "position" -> {
                // The string form goes to the position type, while the unconverted value is kept
                // in componentProps for the caller.
                setPosition(UniUtil.getString(value))
                componentProps?.put(key, value)
                return true
            }

            "minWidth" -> {
                setMinWidth(value)
                return true
            }

            "maxWidth" -> {
                setMaxWidth(value)
                return true
            }

            "minHeight" -> {
                setMinHeight(value)
                return true
            }

            "maxHeight" -> {
                setMaxHeight(value)
                return true
            }
        }
        // Reached only when no branch matched, meaning the key is not a layout property handled by
        // this class.
        return false
    }
}
