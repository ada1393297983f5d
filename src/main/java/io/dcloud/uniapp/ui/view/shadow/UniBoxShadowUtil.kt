/*
 * Turns a css box-shadow string into UniBoxShadowData and then into drawables. parseBoxShadow
 * splits the list and sizes the room the outer shadows need. getNormalBoxShadowDrawable paints the
 * outer shadows into one bitmap around the box. getInsetBoxShadowDrawable gives one drawable per
 * inset shadow, painted inside the box's rounded outline. The drawables read the data's sizes and
 * radii, so the data must come from parseBoxShadow first.
 */
package io.dcloud.uniapp.ui.view.shadow

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

object UniBoxShadowUtil {
    /**
     * Splits on commas that are not inside parentheses, so rgba(0,0,0,.5) stays one item; TOKENS
     * splits on whitespace in the same way.
     */
    private val SPLIT = Regex(",(?![^(]*\\))")
    private val TOKENS = Regex("\\s+(?![^(]*\\))")

    /**
     * Parses "[inset] x y [blur [spread]] color, ..." for a width x height box with the given corner
     * radii; rpx lengths are taken against viewport. Null when no shadow can be read.
     */
    fun parseBoxShadow(width: Int, height: Int, css: String, radii: FloatArray, viewport: Float, quality: Float): UniBoxShadowData? {
        // The radii are copied, so later changes to the caller's array do not reach the data.
        val data = UniBoxShadowData(css, width, height, radii.copyOf(), quality)
        var extraX = 0f
        var extraY = 0f
        for (item in css.trim().split(SPLIT)) {
            // An item that fails to parse is skipped; the rest of the list still counts.
            val shadow = parseShadow(item.trim(), viewport) ?: continue
            if (shadow.inset) {
                data.insetShadows.add(shadow)
            } else {
                data.normalShadows.add(shadow)
                // The room needed on one side is the largest blur plus spread plus offset among
                // the outer shadows.
                extraX = max(extraX, shadow.blur + shadow.spread + abs(shadow.offsetX))
                extraY = max(extraY, shadow.blur + shadow.spread + abs(shadow.offsetY))
            }
        }
        if (data.normalShadows.isEmpty() && data.insetShadows.isEmpty()) return null
        // Doubled to cover both sides. Lengths of 2, 4, 6 and 1 device px give extraX 9 and extraY
        // 11, so normalLeft is 18 and normalTop is 22.
        data.normalLeft = ceil(extraX).toInt() * 2
        data.normalTop = ceil(extraY).toInt() * 2
        return data
    }

    private fun parseShadow(text: String, viewport: Float): UniBoxShadowData.Shadow? {
        if (text.isEmpty() || text == "none") return null
        var inset = false
        // The colour is opaque black unless a colour token is given; a later colour token replaces
        // an earlier one.
        var color = 0xFF000000.toInt()
        val lengths = mutableListOf<Float>()
        for (token in text.split(TOKENS)) {
            when {
                token == "inset" -> inset = true
                // Tokens that start like a number are lengths, in the order x, y, blur, spread.
                // rpx lengths are converted against viewport, other units through value2px.
                token[0].isDigit() || token[0] == '-' || token[0] == '.' -> lengths.add(
                    if (token.endsWith("rpx")) UniUtil.rpx2px(UniUtil.getFloat(token, 0f), viewport) else UniUtil.value2px(token)
                )
                else -> {
                    // Any Int is a colour (rgba(0,0,0,.5) is Int.MIN_VALUE), so two defaults tell a bad one.
                    color = ResourceUtils.getColor(token, 0)
                    if (color == 0 && ResourceUtils.getColor(token, 1) == 1) return null
                }
            }
        }
        // Fewer than two lengths means no shadow. Lengths past the fourth are ignored.
        if (lengths.size < 2) return null
        // A blur below zero becomes 0, while spread may stay negative.
        return UniBoxShadowData.Shadow(lengths[0], lengths[1], max(0f, lengths.getOrElse(2) { 0f }), lengths.getOrElse(3) { 0f }, color, inset)
    }

    private fun roundRect(path: Path, rect: RectF, radii: FloatArray, grow: Float) {
        // Path.addRoundRect takes eight radii, an x and a y per corner, so radii needs at least
        // eight entries. Each radius grows by grow and stops at zero.
        path.addRoundRect(rect, FloatArray(8) { max(0f, radii[it] + grow) }, Path.Direction.CW)
    }

    private fun shadowPaint(shadow: UniBoxShadowData.Shadow) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = shadow.color
        // The mask blur radius is half the css blur; a blur of zero leaves a hard edge.
        if (shadow.blur > 0) maskFilter = BlurMaskFilter(shadow.blur / 2, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * The outer shadows drawn at quality scale into one bitmap as big as the grown host; the box
     * itself is left clear. Null without outer shadows.
     */
    internal fun getNormalBoxShadowDrawable(data: UniBoxShadowData, resources: Resources?): UniNormalBoxShadowDrawable? {
        if (data.normalShadows.isEmpty()) return null
        // A quality outside (0, 1] means full scale. Example: 0.5 with a 124 x 134 grown host
        // gives a 62 x 67 bitmap.
        val q = if (data.quality > 0f && data.quality <= 1f) data.quality else 1f
        val bitmap = Bitmap.createBitmap(max(1, (data.normalMaxWidth * q).toInt()), max(1, (data.normalMaxHeight * q).toInt()), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas lets the shapes below be drawn in full-size coordinates.
        canvas.scale(q, q)
        val box = RectF(0f, 0f, data.width.toFloat(), data.height.toFloat())
        // The box sits in the middle of the grown bitmap, with half the room on each side.
        box.offset(data.normalLeft / 2f, data.normalTop / 2f)
        val boxPath = Path()
        roundRect(boxPath, box, data.radii, 0f)
        // Clipping out the box keeps the shadows from painting under it, even where spread or
        // offset overlaps it.
        canvas.clipOutPath(boxPath)
        for (shadow in data.normalShadows) {
            val rect = RectF(box)
            rect.offset(shadow.offsetX, shadow.offsetY)
            // Each shadow is the box moved by its offset and grown by spread on every side, with
            // its corners grown to match.
            rect.inset(-shadow.spread, -shadow.spread)
            val path = Path()
            roundRect(path, rect, data.radii, shadow.spread)
            canvas.drawPath(path, shadowPaint(shadow))
        }
        return UniNormalBoxShadowDrawable(resources, bitmap)
    }

    /**
     * One layer per inset shadow, drawn inside the box. Null without inset shadows.
     */
    internal fun getInsetBoxShadowDrawable(data: UniBoxShadowData): UniInsetBoxShadowLayer? {
        if (data.insetShadows.isEmpty()) return null
        // The explicit type arguments produce an Array<Drawable?> for the layer.
        return UniInsetBoxShadowLayer(data.insetShadows.map<UniBoxShadowData.Shadow, Drawable?> { InsetShadowDrawable(data, it) }.toTypedArray())
    }

    private class InsetShadowDrawable(val data: UniBoxShadowData, val shadow: UniBoxShadowData.Shadow) : Drawable() {
        private val paint = shadowPaint(shadow)

        override fun draw(canvas: Canvas) {
            // Without outer shadows the host is not grown, so the box is the whole bounds.
            val box = RectF(bounds)
            // With outer shadows the bounds are the grown host, so the box is recovered by taking
            // half the room off each side.
            if (data.normalShadows.isNotEmpty()) box.inset(data.normalLeft / 2f, data.normalTop / 2f)
            val clip = Path()
            roundRect(clip, box, data.radii, 0f)
            val hole = RectF(box)
            hole.offset(shadow.offsetX, shadow.offsetY)
            // The hole is the box shifted by the offset and shrunk by spread. The shadow fills the
            // ring between the box edge and the hole.
            hole.inset(shadow.spread, shadow.spread)
            val path = Path()
            val outer = RectF(box)
            // The outer rectangle reaches past the box by blur, offset and spread, so the blurred
            // outer edge of the fill lies outside the clip.
            outer.inset(-(shadow.blur + abs(shadow.offsetX) + abs(shadow.spread)), -(shadow.blur + abs(shadow.offsetY) + abs(shadow.spread)))
            path.addRect(outer, Path.Direction.CW)
            roundRect(path, hole, data.radii, -shadow.spread)
            // EVEN_ODD leaves the hole unpainted inside the outer rectangle.
            path.fillType = Path.FillType.EVEN_ODD
            canvas.save()
            // Clipping to the rounded box keeps the inset shadow inside the corners.
            canvas.clipPath(clip)
            canvas.drawPath(path, paint)
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
