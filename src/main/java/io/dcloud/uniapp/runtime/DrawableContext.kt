/*
 * Declares a canvas-style 2D drawing contract. Style properties such as strokeStyle, lineWidth and
 * font set how later calls paint. Path calls like moveTo, lineTo, arc, bezierCurveTo and rect
 * build a shape that fill or stroke then renders. draw hands an Android Canvas to the
 * implementation.
 */
package io.dcloud.uniapp.runtime

import android.graphics.Canvas
import io.dcloud.uts.UTSArray

interface DrawableContext {
    var strokeStyle: String
    var fillStyle: String
    var lineJoin: String
    var lineWidth:Number
    var lineCap: String
    var lineDashOffset: Number
    var textAlign: String
    var font: String

    fun draw(canvas: Canvas)
    fun reset()

    fun update()

    // 绘制
    fun fillRect(x: Number, y: Number, width: Number, height: Number)

    fun strokeRect(x: Number, y: Number, width: Number, height: Number)

    fun setLineDash(segments: UTSArray<Number?>)

    fun beginPath()

    fun moveTo(x: Number, y: Number)

    fun lineTo(x: Number, y: Number)

    fun arc(
        x: Number,
        y: Number,
        radius: Number,
        startAngle: Number,
        endAngle: Number,
        anticlockwise: Boolean = false
    )

    fun rect(x: Number, y: Number, width: Number, height: Number)

    fun closePath()

    /**
     * Uses the nonzero winding rule when the caller gives no rule.
     */
    fun fill(fillRule: String = "nonzero")

    fun stroke()

    fun fillText(text: String, x: Number, y: Number)

    fun strokeText(text: String, x: Number, y: Number)

    fun measureText(text: String)

    fun bezierCurveTo(
        cp1x: Number,
        cp1y: Number,
        cp2x: Number,
        cp2y: Number,
        x: Number,
        y: Number
    )
}
