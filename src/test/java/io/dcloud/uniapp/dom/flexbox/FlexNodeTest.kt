/*
 * Tests FlexNode layout on hand-built trees. box makes a node at Level.DEFALUT, adds the children
 * in order, then runs setup. sized also sets a width or height unless given NaN, which leaves it
 * auto. check compares position and size within 0.01 and prints the actual values on failure.
 * In-flow positions are relative to the parent. Each test lays out, changes styles and lays out
 * again.
 */
package io.dcloud.uniapp.dom.flexbox

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FlexNodeTest {

    private fun box(vararg kids: FlexNode, setup: FlexNode.() -> Unit = {}): FlexNode =
        FlexNode(FlexNode.Level.DEFALUT).apply {
            kids.forEachIndexed { i, k -> addChildAt(k, i) }
            setup()
        }

    private fun sized(w: Float, h: Float, setup: FlexNode.() -> Unit = {}) = box {
        if (!w.isNaN()) styleWidth = w
        if (!h.isNaN()) styleHeight = h
        setup()
    }

    private fun check(n: FlexNode, x: Float, y: Float, w: Float, h: Float) {
        val msg = "${n.layoutX},${n.layoutY},${n.layoutWidth},${n.layoutHeight}"
        assertEquals(msg, x, n.layoutX, .01f)
        assertEquals(msg, y, n.layoutY, .01f)
        assertEquals(msg, w, n.layoutWidth, .01f)
        assertEquals(msg, h, n.layoutHeight, .01f)
    }

    @Test
    fun columnWithMarginsInPointsAndPercent() {
        val a = sized(Float.NaN, 100f)
        val b = sized(Float.NaN, 100f) { setMargin(Edge.EDGE_ALL, 50f) }
        val c = sized(Float.NaN, 100f)
        // In the 500 by 500 column, a and c stretch to 500. b's 50 margins give it x 50, width 400
        // and y 100 + 50 = 150, and c starts at 150 + 100 + 50 = 300.
        val root = box(a, b, c) { styleWidth = 500f; styleHeight = 500f }
        root.calculateLayout()
        check(root, 0f, 0f, 500f, 500f)
        check(a, 0f, 0f, 500f, 100f)
        check(b, 50f, 150f, 400f, 100f)
        check(c, 0f, 300f, 500f, 100f)
        // percent margins refer to the parent's width, also on the vertical edges
        root.styleHeight = 800f
        // 10% of the width 500 is 50 on every edge, so nothing moves; 10% of the new height 800
        // would have been 80.
        b.setMarginPercent(Edge.EDGE_ALL, 10f)
        root.calculateLayout()
        check(b, 50f, 150f, 400f, 100f)
        assertEquals(50f, b.getMargin(Edge.EDGE_TOP))
        check(c, 0f, 300f, 500f, 100f)
    }

    @Test
    fun growShrinkBasisAndMinMax() {
        val a = box { setFlexBasis(100f); setFlexGrow(1f) }
        val b = box { setFlexBasis(100f); setFlexGrow(2f); setMargin(Edge.EDGE_LEFT, 30f) }
        val c = sized(100f, Float.NaN)
        val row = box(a, b, c) { flexDirection = FlexCSSDirection.ROW; styleWidth = 600f; styleHeight = 100f }
        // The bases, c's width and b's 30 margin take 330 of 600, so the free 270 is shared 1:2. a
        // grows 90 to 190 and b grows 180 to 280, so b sits at 190 + 30 = 220 and c at 500.
        row.calculateLayout()
        check(a, 0f, 0f, 190f, 100f)
        check(b, 220f, 0f, 280f, 100f)
        check(c, 500f, 0f, 100f, 100f)
        b.setStyleMaxWidth(200f)
        // b stops at 200 after growing 100, and a takes the other 170 to reach 270, which moves b
        // to 300.
        row.calculateLayout()
        check(a, 0f, 0f, 270f, 100f)
        check(b, 300f, 0f, 200f, 100f)
        // shrinking is weighted by the basis; flex-shrink 0 keeps the size
        val d = box { setFlexBasis(200f) }
        val e = box { setFlexBasis(100f) }
        val f = box { setFlexBasis(100f); setFlexShrink(0f) }
        val narrow = box(d, e, f) { flexDirection = FlexCSSDirection.ROW; styleWidth = 300f; styleHeight = 10f }
        // The bases need 400 of 300. f keeps its 100, and d and e, with their default shrink
        // factor, lose the extra 100 in a 2:1 ratio: 200 − 66.67 and 100 − 33.33.
        narrow.calculateLayout()
        check(d, 0f, 0f, 133.33f, 10f)
        check(e, 133.33f, 0f, 66.67f, 10f)
        check(f, 200f, 0f, 100f, 10f)
        d.setStyleMinWidth(150f)
        // d stops at its minimum of 150, and e takes what is left: 300 − 150 − 100 = 50.
        narrow.calculateLayout()
        check(d, 0f, 0f, 150f, 10f)
        check(e, 150f, 0f, 50f, 10f)
        // a percent basis refers to the parent's main size
        d.setFlexBasisPercent(50f)
        d.setStyleMinWidth(Float.NaN)
        f.setFlexShrink(1f)
        narrow.styleWidth = 600f
        // 50% of 600 is 300, so the bases total 500 and nothing shrinks.
        narrow.calculateLayout()
        check(d, 0f, 0f, 300f, 10f)
    }

    @Test
    fun justifyAlignAndAutoMargins() {
        val a = sized(100f, 50f)
        val b = sized(100f, 50f)
        val row = box(a, b) {
            flexDirection = FlexCSSDirection.ROW; styleWidth = 500f; styleHeight = 200f
            setJustifyContent(FlexJustify.CENTER); setAlignItems(FlexAlign.CENTER)
        }
        // 300 of 500 is free, so a starts at 150 and b at 250; across the axis, (200 − 50) / 2 =
        // 75.
        row.calculateLayout()
        check(a, 150f, 75f, 100f, 50f)
        check(b, 250f, 75f, 100f, 50f)
        b.setAlignSelf(FlexAlign.FLEX_END)
        row.setJustifyContent(FlexJustify.SPACE_BETWEEN)
        // b lands at 500 − 100 = 400, and its own flex-end puts it at 200 − 50 = 150.
        row.calculateLayout()
        check(a, 0f, 75f, 100f, 50f)
        check(b, 400f, 150f, 100f, 50f)
        row.setJustifyContent(FlexJustify.SPACE_AROUND)
        // Each item gets 150 of the free 300, half on each side: a at 75, b at 75 + 100 + 150 =
        // 325.
        row.calculateLayout()
        assertEquals(75f, a.layoutX)
        assertEquals(325f, b.layoutX)
        row.setJustifyContent(FlexJustify.FLEX_END)
        row.calculateLayout()
        assertEquals(300f, a.layoutX)
        // auto margins take the free space before justify-content and align-items
        row.setAlignItems(FlexAlign.FLEX_START)
        b.setMarginAuto(Edge.EDGE_LEFT)
        a.setMarginAuto(Edge.EDGE_TOP)
        a.setMarginAuto(Edge.EDGE_BOTTOM)
        // b's left auto margin takes all 300, so a goes back to 0 despite flex-end. a's top and
        // bottom auto margins center it at 75 even under flex-start.
        row.calculateLayout()
        check(a, 0f, 75f, 100f, 50f)
        check(b, 400f, 150f, 100f, 50f)
    }

    @Test
    fun wrapAndAlignContent() {
        val a = sized(40f, 20f)
        val b = sized(40f, 20f)
        val c = sized(40f, Float.NaN)
        val row = box(a, b, c) {
            flexDirection = FlexCSSDirection.ROW; styleWidth = 100f; styleHeight = 100f; setWrap(FlexWrap.WRAP)
        }
        row.calculateLayout()
        // stretch: the lines share the free 80 and c stretches to its line
        check(a, 0f, 0f, 40f, 20f)
        check(b, 40f, 0f, 40f, 20f)
        check(c, 0f, 60f, 40f, 40f)
        c.styleHeight = 20f
        row.setAlignContent(FlexAlign.CENTER)
        // Two lines of 20 leave 60 free, so the lines start at 30 and 50.
        row.calculateLayout()
        assertEquals(30f, a.layoutY)
        assertEquals(50f, c.layoutY)
        row.setAlignContent(FlexAlign.SPACE_BETWEEN)
        row.calculateLayout()
        assertEquals(80f, c.layoutY)
        row.setAlignContent(FlexAlign.FLEX_START)
        row.setWrap(FlexWrap.WRAP_REVERSE)
        // wrap-reverse stacks the lines from the bottom, the first at 80 and the second at 60.
        row.calculateLayout()
        check(a, 0f, 80f, 40f, 20f)
        check(c, 0f, 60f, 40f, 20f)
        // without wrap the items shrink onto one line
        row.setWrap(FlexWrap.NOWRAP)
        row.calculateLayout()
        // Three 40s need 120 of 100, so each shrinks to 33.33 and c starts at 66.67.
        check(c, 66.67f, 0f, 33.33f, 20f)
    }

    @Test
    fun reversedAxesAndRtl() {
        val a = sized(100f, Float.NaN)
        val b = sized(50f, Float.NaN) { setMargin(Edge.EDGE_RIGHT, 10f) }
        val row = box(a, b) { flexDirection = FlexCSSDirection.ROW_REVERSE; styleWidth = 300f; styleHeight = 100f }
        // a ends at the right edge, at x 200. b's right margin keeps it 10 left of a: 200 − 10 −
        // 50 = 140.
        row.calculateLayout()
        check(a, 200f, 0f, 100f, 100f)
        check(b, 140f, 0f, 50f, 100f)
        row.flexDirection = FlexCSSDirection.ROW
        row.setDirection(FlexDirection.RTL)
        row.calculateLayout()
        check(a, 200f, 0f, 100f, 100f)
        check(b, 140f, 0f, 50f, 100f)
        assertEquals(FlexDirection.RTL, row.layoutDirection)
        val c = sized(50f, 100f)
        val col = box(c) { styleWidth = 100f; styleHeight = 300f; flexDirection = FlexCSSDirection.COLUMN_REVERSE }
        col.calculateLayout()
        // c is 100 tall at the bottom of 300, so y 200; in RTL its x becomes 100 − 50 = 50.
        check(c, 0f, 200f, 50f, 100f)
        col.setDirection(FlexDirection.RTL)
        col.calculateLayout()
        check(c, 50f, 200f, 50f, 100f)
    }

    @Test
    fun positionTypesOffsetsAndDisplayNone() {
        val a = sized(Float.NaN, 50f) { setPosition(Edge.EDGE_LEFT, 10f); setPosition(Edge.EDGE_TOP, 5f) }
        val b = sized(100f, 40f) {
            positionType = FlexPositionType.ABSOLUTE; setPosition(Edge.EDGE_LEFT, 20f); setPosition(Edge.EDGE_TOP, 30f)
        }
        val c = sized(50f, 50f) {
            positionType = FlexPositionType.ABSOLUTE; setPosition(Edge.EDGE_RIGHT, 10f); setPositionPercent(Edge.EDGE_BOTTOM, 10f)
        }
        val d = sized(Float.NaN, 10f) {
            positionType = FlexPositionType.ABSOLUTE; setPosition(Edge.EDGE_LEFT, 0f); setPosition(Edge.EDGE_RIGHT, 0f)
        }
        val eChild = sized(10f, 10f)
        val e = box(eChild) { styleHeight = 100f; display = FlexNodeStyle.Display.DISPLAY_NONE }
        val g = sized(Float.NaN, 10f) { positionType = FlexPositionType.FIXED; setStyleWidthPercent(20f) }
        val f = box(g) { styleHeight = 10f }
        val root = box(a, b, c, d, e, f) {
            styleWidth = 400f; styleHeight = 400f; setPadding(Edge.EDGE_ALL, 10f); setBorder(Edge.EDGE_ALL, 5f)
        }
        // The content box starts at 10 + 5 = 15 and is 370 wide. Absolute offsets count from
        // inside the 5 border, and percent offsets from the 390 padding box.
        root.calculateLayout()
        check(a, 25f, 20f, 370f, 50f)
        check(b, 25f, 35f, 100f, 40f)
        // x = 400 − 5 − 10 − 50 = 335. 10% of 390 is 39, so y = 400 − 5 − 39 − 50 = 306.
        check(c, 335f, 306f, 50f, 50f)
        // With no width, left and right 0 span the padding box's 390; with no top, d sits at the
        // content top, 15.
        check(d, 5f, 15f, 390f, 10f)
        check(e, 0f, 0f, 0f, 0f)
        check(eChild, 0f, 0f, 0f, 0f)
        // e takes no space, and a's offsets do not move the flow, so f follows a at 15 + 50 = 65.
        check(f, 15f, 65f, 370f, 10f)
        // fixed is placed in the root's box whatever its parent
        check(g, 0f, 0f, 80f, 10f)
        e.display = FlexNodeStyle.Display.DISPLAY_FLEX
        root.calculateLayout()
        check(eChild, 0f, 0f, 10f, 10f)
        // Shown again, the 100-tall e pushes f down to 165.
        check(f, 15f, 165f, 370f, 10f)
    }

    @Test
    fun paddingBorderAndBoxSizing() {
        val inner = sized(10f, 10f)
        val a = box(inner) {
            styleWidth = 100f; styleHeight = 60f; setPaddingPercent(Edge.EDGE_ALL, 10f); setBorder(Edge.EDGE_ALL, 2f)
        }
        val row = box(a) { flexDirection = FlexCSSDirection.ROW; styleWidth = 200f; styleHeight = 100f }
        row.calculateLayout()
        // 10% padding is taken of the row's width 200, so 20, and the 2 border puts the child at
        // 22. Border-box keeps a at 100 by 60.
        check(a, 0f, 0f, 100f, 60f)
        check(inner, 22f, 22f, 10f, 10f)
        assertEquals(20f, a.getPadding(Edge.EDGE_TOP))
        assertEquals(2f, a.getBorder(Edge.EDGE_LEFT))
        a.setBoxSizing(CSSBoxSizing.CONTENT_BOX)
        row.calculateLayout()
        // 100 + 2 × 20 + 2 × 2 = 144 wide, and 60 + 44 = 104 tall.
        check(a, 0f, 0f, 144f, 104f)
        // without a size the box is as big as padding, border and content
        a.setBoxSizing(CSSBoxSizing.BORDER_BOX)
        a.setStyleWidthPercent(Float.NaN)
        a.styleHeight = Float.NaN
        row.setAlignItems(FlexAlign.FLEX_START)
        row.calculateLayout()
        // With no size and flex-start, a is 20 + 20 + 2 + 2 + 10 = 54 each way.
        check(a, 0f, 0f, 54f, 54f)
    }

    @Test
    fun measureFunctionsAndScroll() {
        val calls = mutableListOf<String>()
        val text = box(box()) {
            setPadding(Edge.EDGE_ALL, 5f)
            setMeasureFunction(object : FlexNodeAPI.MeasureFunction {
                override fun measure(node: FlexNodeAPI<*>, width: Float, widthMode: FlexMeasureMode,
                                     height: Float, heightMode: FlexMeasureMode): Long {
                    calls.add("$width $widthMode $height $heightMode")
                    return FlexOutput.make(if (widthMode == FlexMeasureMode.EXACTLY) width else 150f, 30f)
                }
            })
        }
        val root = box(text) { styleWidth = 300f; styleHeight = 400f }
        root.calculateLayout()
        // The text is measured inside its padding: exactly 290 wide, at most 390 tall; the
        // returned 30 plus 10 of padding makes 40.
        check(text, 0f, 0f, 300f, 40f)
        assertEquals(listOf("290.0 EXACTLY 390.0 AT_MOST"), calls)
        // the span under a measured node is not laid out
        assertTrue(text.getChildAt(0)!!.layoutWidth.isNaN())
        text.setAlignSelf(FlexAlign.FLEX_START)
        root.setOverflow(FlexOverflow.SCROLL)
        // flex-start makes the width AT_MOST and scroll leaves the height undefined, so the
        // measure returns 150 and the node is 160 wide.
        root.calculateLayout()
        check(text, 0f, 0f, 160f, 40f)
        assertTrue(calls.contains("290.0 AT_MOST NaN UNDEFINED"))
        // results are reused until the node is dirtied
        val count = calls.size
        root.calculateLayout()
        assertEquals(count, calls.size)
        text.dirty()
        root.calculateLayout()
        assertEquals(count + 2, calls.size)
    }

    @Test
    fun dirtyFlagsAndNewLayout() {
        val leaf = sized(Float.NaN, 10f)
        val mid = box(leaf)
        val other = sized(Float.NaN, 10f)
        val root = box(mid, other) { styleWidth = 100f; styleHeight = 100f }
        root.calculateLayout()
        // Once laid out, every node has new layout and is clean; markLayoutSeen clears that flag
        // so later checks see only new changes.
        listOf(root, mid, leaf, other).forEach {
            assertTrue(it.hasNewLayout())
            assertFalse(it.isDirty() || it.isDescendantDirty)
            it.markLayoutSeen()
        }
        leaf.styleHeight = 10f
        assertFalse(root.isDescendantDirty)
        leaf.styleHeight = 30f
        // The change dirties leaf and marks root as having a dirty descendant, but mid itself is
        // not dirty.
        assertTrue(leaf.isDirty() && root.isDescendantDirty && !mid.isDirty())
        // layout from any node starts at the root, which keeps its own size
        leaf.calculateLayout()
        check(root, 0f, 0f, 100f, 100f)
        // mid takes leaf's 30 and pushes other to 30, and root's box is unchanged, so root alone
        // lacks new layout.
        check(mid, 0f, 0f, 100f, 30f)
        check(other, 0f, 30f, 100f, 10f)
        assertTrue(leaf.hasNewLayout() && mid.hasNewLayout() && other.hasNewLayout())
        assertFalse(root.hasNewLayout())
        val removed = root.removeChildAt(0)
        // The removed child comes back with no parent, and other moves up to index 0 and y 0.
        assertEquals(null, removed.parent)
        assertEquals(0, root.indexOf(other))
        root.calculateLayout()
        check(other, 0f, 0f, 100f, 10f)
    }
}
