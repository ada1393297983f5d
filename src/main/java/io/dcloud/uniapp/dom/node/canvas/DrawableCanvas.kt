/*
 * Records drawing calls instead of painting them, and converts every coordinate to pixels with
 * UniUtil.value2px. Path calls (moveTo, lineTo, arc, rect, bezierCurveTo, closePath) extend the
 * LinePath at index cursor in paths. Style setters, fill/stroke markers, rectangles and text are
 * appended in call order to styleList as single-entry maps. stroke() and fill() advance cursor, so
 * the path ops that follow go into a fresh LinePath. update() passes both lists to the host
 * UniView inside a DrawableResource, or sets a flag when no host view exists yet.
 */
package io.dcloud.uniapp.dom.node.canvas

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.runtime.DrawableContext
import io.dcloud.uniapp.ui.view.UniView
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UTSArray

/**
 * canvas 绘制类
 */
class DrawableCanvas(private val iNode: DomNode) : DrawableContext {
    /**
     * Ordered command log: each entry is a map with exactly one key, naming either a style change
     * or a drawing operation.
     */
    private val styleList = ArrayList<Map<String, Any>>()
    private val paths = ArrayList<LinePath>()
    /**
     * Index of the path that receives path calls. It only grows, through checkPath, until reset()
     * sets it back to 0.
     */
    private var cursor: Int = 0
    /**
     * Set by update() when the node has no host view and is not destroyed, and cleared once a
     * redraw has been posted.
     */
    var needUpdateWhenViewCreate = false

    override var fillStyle: String = "#000"
        get() = field
        set(value) {
            styleList.add(mapOf("fillStyle" to ResourceUtils.getColor(UniUtil.getString(value, "black"))))
        }
    override var font: String = ""
        get() = field
        set(value) {
            // Only the first space-separated token is used, so "16px sans-serif" becomes "16px"
            // before it is converted to pixels.
            val font = if (value.contains(" ")) value.split(" ")[0] else value
            styleList.add(mapOf("font" to UniUtil.value2px(font, UniUtil.value2px(10))))
        }
    override var lineCap: String = "butt"
        get() = field
        set(value) {
            styleList.add(mapOf("lineCap" to value))
        }
    override var lineDashOffset: Number = 0
        get() = field
        set(value) {
            styleList.add(mapOf("lineDashOffset" to UniUtil.value2px(value)))
        }
    override var lineJoin: String = "miter"
        get() = field
        set(value) {
            styleList.add(mapOf("lineJoin" to value))
        }
    override var lineWidth: Number = 1
        get() = field
        set(value) {
            styleList.add(mapOf("lineWidth" to UniUtil.value2px(value)))
        }
    override var strokeStyle: String = "#000"
        get() = field
        set(value) {
            styleList.add(mapOf("strokeStyle" to ResourceUtils.getColor(UniUtil.getString(value, "black"))))
        }
    override var textAlign: String = ""
        get() = field
        set(value) {
            styleList.add(mapOf("textAlign" to value))
        }

    override fun beginPath() {
        getPath().beginPath()
    }

    /**
     * Creates and appends a LinePath lazily when none exists at cursor. After checkPath this keeps
     * paths.size equal to cursor + 1.
     */
    private fun getPath(): LinePath {
        return if (paths.size > cursor) paths[cursor]
        else LinePath().apply {
            paths.add(this)
        }
    }

    override fun arc(
        x: Number,
        y: Number,
        radius: Number,
        startAngle: Number,
        endAngle: Number,
        anticlockwise: Boolean
    ) {
        val x = UniUtil.value2px(x)
        val y = UniUtil.value2px(y)
        val radius = UniUtil.value2px(radius)
        // addArc takes degrees, so both angles are converted from radians.
        val startDeg = startAngle.toDouble() / io.dcloud.uts.Math.PI * 180
        var swap = endAngle.toDouble() / io.dcloud.uts.Math.PI * 180
        val dis = 0.0
        // Raises the end angle until it is at least the start angle, which makes the clockwise
        // sweep non-negative. Example: start 270°, end 90° gives swap 450, then a sweep of 180.
        while (startDeg > swap) {
            swap += 360
        }
        swap -= startDeg
        // The anticlockwise sweep becomes swap % 360 - 360 (a clockwise 90 turns into -270). A
        // multiple of 360 gives 0, and equal start and end angles give a sweep of 0.
        if (anticlockwise) {
            swap = if (swap.toFloat() % 360.0f == 0.0f) 0.0 else
                swap % 360 - 360
            if (swap.toFloat() > 0.0f) {
                swap = -swap
            }
            if (startDeg == (endAngle.toDouble() / io.dcloud.uts.Math.PI * 180)) {
                swap = dis
            }
        }
        getPath().addArc(
            RectF(x - radius, y - radius, x + radius, y + radius),
            startDeg.toFloat(),
            swap.toFloat()
        )
    }

    override fun moveTo(x: Number, y: Number) {
        getPath().moveTo(UniUtil.value2px(x), UniUtil.value2px(y))
    }

    override fun rect(x: Number, y: Number, width: Number, height: Number) {
        val x = UniUtil.value2px(x)
        val y = UniUtil.value2px(y)
        val width = UniUtil.value2px(width)
        val height = UniUtil.value2px(height)
        getPath().addRect(RectF(x, y, x + width, y + height), Path.Direction.CW)
    }

    /**
     * When the current path is empty, a lineTo first moves to its own point, so the path starts
     * there instead of at the origin.
     */
    override fun lineTo(x: Number, y: Number) {
        if (getPath().isEmpty) {
            getPath().moveTo(UniUtil.value2px(x), UniUtil.value2px(y))
        }
        getPath().lineTo(UniUtil.value2px(x), UniUtil.value2px(y))
    }

    override fun closePath() {
        getPath().close()
    }

    override fun stroke() {
        checkPath()
        styleList.add(mapOf("stroke" to ""))
    }

    /**
     * Moves on to a new LinePath so that later path calls do not change the shape that the
     * preceding stroke or fill marker refers to.
     */
    private fun checkPath() {
        cursor++
        getPath()
    }

    override fun strokeRect(x: Number, y: Number, width: Number, height: Number) {
        val x = UniUtil.value2px(x)
        val y = UniUtil.value2px(y)
        val width = UniUtil.value2px(width)
        val height = UniUtil.value2px(height)
        styleList.add(
            mapOf(
                "strokeRect" to RectF(
                    x,
                    y,
                    x + width,
                    y + height
                )
            )
        )
    }

    /**
     * Stores the text together with its pixel position, as [text, x, y].
     */
    override fun strokeText(text: String, x: Number, y: Number) {
        styleList.add(
            mapOf(
                "strokeText" to
                        listOf(text, UniUtil.value2px(x), UniUtil.value2px(y))
            )
        )
    }

    override fun fill(fillRule: String) {
        checkPath()
        styleList.add(mapOf("fill" to fillRule))
    }

    override fun fillRect(x: Number, y: Number, width: Number, height: Number) {
        val x = UniUtil.value2px(x)
        val y = UniUtil.value2px(y)
        val width = UniUtil.value2px(width)
        val height = UniUtil.value2px(height)
        styleList.add(
            mapOf(
                "fillRect" to RectF(
                    x,
                    y,
                    x + width,
                    y + height
                )
            )
        )
    }

    override fun fillText(text: String, x: Number, y: Number) {
        styleList.add(
            mapOf(
                "fillText" to
                        listOf(text, UniUtil.value2px(x), UniUtil.value2px(y))
            )
        )
    }

    override fun measureText(text: String) {
        TODO("Not yet implemented")
    }

    /**
     * Clears every path and command and rewinds cursor, so the next path call creates paths[0]
     * again.
     */
    override fun reset() {
        cursor = 0
        paths.clear()
        styleList.clear()
    }

    override fun draw(canvas: Canvas) {}

    /**
     * A redraw is posted only when the host view is a UniView. With no host view yet, the flag
     * records that an update is pending, unless the node is already destroyed.
     */
    override fun update() {
        if (iNode.component?.hasHostView() == true) {
            needUpdateWhenViewCreate = false
            if (iNode.component?.hostView is UniView)
                (iNode.component!!.hostView as UniView).startPostInvalidate(
                    DrawableResource(
                        paths,
                        styleList
                    )
                )
        } else if (!iNode.isDestroy()) {
            needUpdateWhenViewCreate = true
        }
    }

    override fun setLineDash(segments: UTSArray<Number?>) {
        var array = FloatArray(segments.length.toInt())
        segments.forEach { item, index ->
            array[index.toInt()] = UniUtil.value2px(item)
        }
        // An odd-length dash list is repeated once, so [5, 10, 15] becomes [5, 10, 15, 5, 10, 15].
        if (array.size % 2 != 0) {
            array += array
        }
        styleList.add(
            mapOf("setLineDash" to array)
        )
    }

    /**
     * Unlike lineTo, this adds no implicit moveTo when the current path is empty.
     */
    override fun bezierCurveTo(
        cp1x: Number, cp1y: Number,
        cp2x: Number, cp2y: Number,
        x: Number, y: Number
    ) {
        val cp1x = UniUtil.value2px(cp1x)
        val cp1y = UniUtil.value2px(cp1y)
        val cp2x = UniUtil.value2px(cp2x)
        val cp2y = UniUtil.value2px(cp2y)
        val x = UniUtil.value2px(x)
        val y = UniUtil.value2px(y)
        getPath().cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
    }

    /**
     * Releases the recorded paths and commands by way of reset().
     */
    fun destroy() {
        reset()
    }
}
