/*
 * Holds default style values in one process-wide singleton, read through getters. Only the flex
 * direction (through setDefaultDirection) and defaultCSSBoxSizing can be changed, and a change is
 * seen by every later reader.
 */
package io.dcloud.uniapp.dom.flexbox

object FlexBoxConfig {
    private var defDirection = FlexDirection.LTR
    /**
     * COLUMN here matches FlexCSSDirection.DEFAULT, the fallback that FlexCSSDirection.fromString
     * uses.
     */
    private var defFlexDirection = FlexCSSDirection.COLUMN
    private var defJustifyContent = FlexJustify.FLEX_START
    private var defAlignItems = FlexAlign.STRETCH
    private var defAlignContent = FlexAlign.STRETCH
    private var defAlignSelf = FlexAlign.AUTO
    private var defPositionType = FlexPositionType.RELATIVE
    private var defWrap = FlexWrap.NOWRAP
    private var defOverflow = FlexOverflow.VISIBLE
    var defaultCSSBoxSizing: CSSBoxSizing = CSSBoxSizing.BORDER_BOX
    private var defDispaly = FlexNodeStyle.Display.DISPLAY_FLEX


    /**
     * Changes the value returned by getDefaultFlexDirection. The value returned by
     * getDefaultDirection, the text direction, stays LTR.
     */
    fun setDefaultDirection(dir: FlexCSSDirection) {
        defFlexDirection = dir
    }

    fun getDefaultDirection(): FlexDirection = defDirection

    fun getDefaultFlexDirection(): FlexCSSDirection = defFlexDirection

    fun getDefaultJustifyContent(): FlexJustify = defJustifyContent

    fun getDefaultAlignItems(): FlexAlign = defAlignItems

    fun getDefaultAlignContent(): FlexAlign = defAlignContent

    fun getDefaultAlignSelf(): FlexAlign = defAlignSelf

    fun getDefaultPositionType(): FlexPositionType = defPositionType

    fun getDefaultWrap(): FlexWrap = defWrap

    fun getDefaultOverflow(): FlexOverflow = defOverflow

    fun getDefaultDisplay(): FlexNodeStyle.Display = defDispaly


}
