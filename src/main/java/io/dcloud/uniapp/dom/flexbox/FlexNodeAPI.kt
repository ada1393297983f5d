/*
 * Declares the contract for a node in a flexbox layout tree. Callers build the tree with the child
 * methods and set style inputs through typed setters. They then read the computed position, size
 * and direction back through read-only layout properties. A leaf's content size can come from a
 * nested MeasureFunction callback, which returns the width and height packed into one Long. Only
 * signatures are declared here, so all behaviour lies in the implementations.
 */
package io.dcloud.uniapp.dom.flexbox

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Display
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge

/**
 * 抽象Flex-Node-API，直接将Node传递给解析器进行布局解析处理。
 */
interface FlexNodeAPI<FlexNodeType : FlexNodeAPI<FlexNodeType>> {

    fun reset();

    fun dirty();

    /**
     * Child, parent and removal methods use FlexNodeType, which the self-referential bound makes
     * the implementing class itself. A tree is therefore built from one node implementation, and
     * results come back without casts.
     */
    fun addChildAt(child: FlexNodeType, index: Int);

    val layoutWidth: Float

    val layoutHeight: Float

    val layoutX: Float

    val layoutY: Float

    val layoutDirection: FlexDirection

    fun hasNewLayout(): Boolean

    fun markLayoutSeen()


    fun setDebugData(key: String, data: String?);

    fun calculateLayout()

    fun isDirty(): Boolean

    fun getParent(): FlexNodeType?

    fun getChildAt(index: Int): FlexNodeType?

    fun getChildCount(): Int

    fun indexOf(child: FlexNodeType?): Int

    fun removeChildAt(index: Int): FlexNodeType

    val styleDirection: FlexDirection

    fun setDirection(direction: FlexDirection?)

    fun getFlexDirection(): FlexCSSDirection?

    fun setFlexDirection(flexDirection: FlexCSSDirection?)

    fun getJustifyContent(): FlexJustify?

    fun setJustifyContent(justifyContent: FlexJustify?)

    fun getAlignItems(): FlexAlign?

    fun setAlignItems(alignItems: FlexAlign?)

    fun getAlignSelf(): FlexAlign?

    fun setAlignSelf(alignSelf: FlexAlign?)

    fun getAlignContent(): FlexAlign?

    fun setAlignContent(alignContent: FlexAlign?)

    fun getPositionType(): FlexPositionType?

    fun setPositionType(positionType: FlexPositionType?)

    /**
     * Wrap can be set, but unlike most style properties it has no getter here.
     */
    fun setWrap(flexWrap: FlexWrap?)

    fun setFlex(flex: Float)

    fun getFlexGrow(): Float

    fun setFlexGrow(flex: Float)

    fun getFlexShrink(): Float

    fun setFlexShrink(flex: Float)

    fun getOverflow(): FlexOverflow?

    fun setOverflow(overflow: FlexOverflow?)


    fun setDisplay(display: Display?)

    fun getDisplay(): Display?


    fun setFlexBasisPercent(percent: Float)

    fun getFlexBasis(): Float;

    fun setFlexBasis(flexBasis: Float)


    /**
     * Margin, padding, border and position are set per FlexNodeStyle.Edge. Only margin also has an
     * auto form, and border has no percent form.
     */
    fun setMargin(edge: Edge, margin: Float)

    fun getMargin(target: Edge): Float;

    fun setMarginPercent(edge: Edge, percent: Float)

    fun setMarginAuto(edge: Edge)

    fun getPadding(target: Edge): Float

    fun setPadding(edge: Edge, padding: Float)

    fun setPaddingPercent(edge: Edge, percent: Float)

    fun getBorder(target: Edge): Float

    fun setBorder(edge: Edge, border: Float)

    fun setPosition(edge: Edge, position: Float)

    fun getPosition(target: Edge): Float;

    fun setPositionPercent(edge: Edge, percent: Float)

    /**
     * Absolute and percent widths share the single getter getStyleWidth, which returns a plain
     * Float. The interface therefore offers no way to tell which form was set, and heights work
     * the same way.
     */
    fun setStyleWidthPercent(percent: Float)

    fun setStyleWidth(value: Float)

    fun getStyleWidth(): Float

    fun setStyleHeightPercent(percent: Float)

    fun setStyleHeight(value: Float)

    fun getStyleHeight(): Float

    fun setStyleMinWidth(minWidth: Float)

    fun setStyleMinHeight(minHeight: Float)

    fun setStyleMaxWidth(maxWidth: Float)

    fun setStyleMaxHeight(maxHeight: Float)

    fun getStyleMinWidth(): Float

    fun getStyleMinHeight(): Float

    fun getStyleMaxWidth(): Float

    fun getStyleMaxHeight(): Float

    fun setStyleBackgroundColor(color: String)

    fun getBoxSizing(): CSSBoxSizing?

    fun setBoxSizing(value: CSSBoxSizing?)

    fun isDescendantDirty(): Boolean

    fun getData(): Any?

    fun setData(data: Any?)

    // Deal with FlexNode measure function


    interface MeasureFunction {
        /**
         * @param node 被测量的节点
         * @param width   测量宽度，提供额度测量宽度，具体以 [FlexMeasureMode] 进行有效解释
         * @param widthMode 测量模式，可以直接理解为something like what CSS tells us with a width-measure function :)
         * @param height 测量高度，提供额度测量宽度，具体以 [FlexMeasureMode] 进行有效解释
         * @param heightMode 测量模式，可以直接理解为something like what CSS tells us with a height-measure function :)
         * @return 返回值通过FlexOutput提供的make函数进行包裹
         */
        fun measure(
            node: FlexNodeAPI<*>,
            width: Float,
            widthMode: FlexMeasureMode,
            height: Float,
            heightMode: FlexMeasureMode
        ): Long
    }

    /**
     * A measure result is built with FlexOutput.make, which puts the width in the upper 32 bits
     * and the height in the lower 32. For example, make(100, 50) is (100 shl 32) or 50.
     * make(Float, Float) first truncates fractions toward zero.
     */
    fun setMeasureFunction(measureFunction: MeasureFunction?)

    fun isMeasureDefined(): Boolean

    fun destroy()


    fun valuesEqual(f1: Float, f2: Float): Boolean
}
