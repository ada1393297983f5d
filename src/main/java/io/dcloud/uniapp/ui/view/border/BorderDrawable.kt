/*
 * Keeps border settings per edge and per corner, and turns them into paths on every draw. The
 * outer box is the bounds shrunk by the shadow room, with corner radii scaled down where they
 * would overlap. The inner box is the outer box shrunk by the border widths. The fill colour and
 * then the image shader are painted into the outer path, and the border is the even-odd ring
 * between the two paths. When all edges share one colour and are solid, the ring is filled once.
 * Otherwise each edge is clipped to its own trapezoid and painted separately.
 */
package io.dcloud.uniapp.ui.view.border

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand
import io.dcloud.uniapp.dom.flexbox.FlexStyleShorthand.CORNER
import io.dcloud.uniapp.ui.view.shadow.UniBoxShadowData
import kotlin.math.max
import kotlin.math.min

/**
 * Background of a component: colour, background image shader and the border (per-edge width,
 * style and colour, corner radii). With outer box-shadow the host is grown, so the box is drawn
 * inset by half the shadow room.
 */
class BorderDrawable : Drawable() {
    private val mWidth = FlexStyleShorthand(FlexStyleShorthand.TYPE.BORDER)
    private val mRadius = FlexStyleShorthand(FlexStyleShorthand.TYPE.BORDER)
    /**
     * Colours and styles are keyed by Edge ordinal; the constructor seeds the EDGE_ALL key with
     * black and solid.
     */
    private val mColors = SparseIntArray()
    private val mStyles = SparseIntArray()
    private var mColor = Color.TRANSPARENT
    private var mShader: Shader? = null
    /**
     * Drawable alpha from 0 to 255, multiplied into the alpha of each paint's own colour.
     */
    private var mAlpha = 255
    private var mBoxShadowData: UniBoxShadowData? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath = Path()
    private var mColorFilter: ColorFilter? = null

    init {
        BorderUtil.updateSparseArray(mColors, Edge.EDGE_ALL.ordinal, Color.BLACK)
        BorderUtil.updateSparseArray(mStyles, Edge.EDGE_ALL.ordinal, BorderStyle.SOLID.ordinal)
    }

    fun setBorderWidth(edge: Edge, width: Float) {
        mWidth.set(edge, width)
        invalidateSelf()
    }

    fun setBorderStyle(edge: Edge, style: String) {
        // Matching ignores case and surrounding spaces, and any value other than dashed or dotted
        // becomes solid.
        val value = when (style.trim().lowercase()) {
            "dashed" -> BorderStyle.DASHED
            "dotted" -> BorderStyle.DOTTED
            else -> BorderStyle.SOLID
        }
        BorderUtil.updateSparseArray(mStyles, edge.ordinal, value.ordinal)
        invalidateSelf()
    }

    fun setBorderColor(edge: Edge, color: Int) {
        BorderUtil.updateSparseArray(mColors, edge.ordinal, color)
        invalidateSelf()
    }

    fun setBorderRadius(corner: CORNER, radius: Float) {
        mRadius.set(corner, radius)
        invalidateSelf()
    }

    fun setColor(color: Int) {
        mColor = color
        invalidateSelf()
    }

    fun setImage(shader: Shader?) {
        mShader = shader
        invalidateSelf()
    }

    fun updateBoxShadowData(data: UniBoxShadowData?) {
        mBoxShadowData = data
        invalidateSelf()
    }

    val isRounded: Boolean
        get() = CORNER.values().any { it != CORNER.ALL && mRadius.get(it) > 0f }

    /**
     * x and y radius of each corner from top-left clockwise, as Path.addRoundRect takes them.
     */
    val borderRadii: FloatArray
        get() = radii(null)

    private fun radii(rect: RectF?): FloatArray {
        val r = floatArrayOf(mRadius.get(CORNER.BORDER_TOP_LEFT), mRadius.get(CORNER.BORDER_TOP_RIGHT),
            mRadius.get(CORNER.BORDER_BOTTOM_RIGHT), mRadius.get(CORNER.BORDER_BOTTOM_LEFT))
        var scale = 1f
        if (rect != null) {
            // Corners that would overlap are shrunk together, as CSS does.
            val sums = floatArrayOf(r[0] + r[1], r[1] + r[2], r[2] + r[3], r[3] + r[0])
            val sides = floatArrayOf(rect.width(), rect.height(), rect.width(), rect.height())
            for (i in 0..3) if (sums[i] > sides[i] && sums[i] > 0f) scale = min(scale, sides[i] / sums[i])
        }
        // Each corner uses its radius for both x and y, so every corner is circular.
        return FloatArray(8) { r[it / 2] * scale }
    }

    private fun width(edge: Edge) = mWidth.get(edge)

    private fun color(edge: Edge) = BorderUtil.fetchFromSparseArray(mColors, edge.ordinal, Color.BLACK)

    private fun style(edge: Edge) = BorderStyle.values()[BorderUtil.fetchFromSparseArray(mStyles, edge.ordinal, 0)]

    /**
     * Radii of the content (padding) edge: each outer radius less the adjoining border widths.
     */
    fun getBorderInnerRadius(rect: RectF): FloatArray {
        val r = radii(rect)
        val l = width(Edge.EDGE_LEFT)
        val t = width(Edge.EDGE_TOP)
        val rt = width(Edge.EDGE_RIGHT)
        val b = width(Edge.EDGE_BOTTOM)
        // Pairs each corner's x radius with the side width beside it and its y radius with the top
        // or bottom width. Example: a top-left radius of 20 with left 4 and top 10 gives (16, 10).
        // Results below zero become 0.
        val w = floatArrayOf(l, t, rt, t, rt, b, l, b)
        return FloatArray(8) { max(0f, r[it] - w[it]) }
    }

    /**
     * Adds to path the area inside the border of a view with the given bounds.
     */
    fun loadContentPath(rect: RectF, path: Path) {
        // The same shadow inset as in draw is applied, so the content path lines up with the
        // painted border.
        val box = box(rect)
        val inner = RectF(box.left + width(Edge.EDGE_LEFT), box.top + width(Edge.EDGE_TOP),
            box.right - width(Edge.EDGE_RIGHT), box.bottom - width(Edge.EDGE_BOTTOM))
        path.addRoundRect(inner, getBorderInnerRadius(box), Path.Direction.CW)
    }

    private fun box(rect: RectF): RectF {
        val box = RectF(rect)
        val data = mBoxShadowData
        // Only outer shadows (normalShadows) reserve room. Half of normalLeft comes off the left
        // and right sides, and half of normalTop off the top and bottom.
        if (data != null && data.normalShadows.isNotEmpty()) box.inset(data.normalLeft / 2f, data.normalTop / 2f)
        return box
    }

    private fun paint(color: Int): Paint {
        // The single Paint is reset on every use, so a shader, stroke or path effect from an
        // earlier call never carries into the next one.
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.color = color
        // Example: a colour alpha of 128 with a drawable alpha of 128 paints at 64.
        mPaint.alpha = Color.alpha(color) * mAlpha / 255
        mPaint.colorFilter = mColorFilter
        return mPaint
    }

    override fun draw(canvas: Canvas) {
        val box = box(RectF(bounds))
        val radii = radii(box)
        mPath.rewind()
        mPath.addRoundRect(box, radii, Path.Direction.CW)
        // A fully transparent colour skips the fill pass.
        if (Color.alpha(mColor) != 0) canvas.drawPath(mPath, paint(mColor))
        mShader?.let {
            // The image is painted over the colour inside the same rounded box. The black base
            // colour only carries the drawable alpha and colour filter into the shader paint.
            paint(Color.BLACK).shader = it
            canvas.drawPath(mPath, mPaint)
        }
        val edges = arrayOf(Edge.EDGE_LEFT, Edge.EDGE_TOP, Edge.EDGE_RIGHT, Edge.EDGE_BOTTOM)
        // With no border width on any edge, drawing ends after the background.
        if (edges.all { width(it) <= 0f }) return
        val inner = RectF(box.left + width(Edge.EDGE_LEFT), box.top + width(Edge.EDGE_TOP),
            box.right - width(Edge.EDGE_RIGHT), box.bottom - width(Edge.EDGE_BOTTOM))
        val ring = Path()
        ring.addRoundRect(box, radii, Path.Direction.CW)
        ring.addRoundRect(inner, getBorderInnerRadius(box), Path.Direction.CW)
        // The even-odd fill leaves the inner rounded box as a hole, so only the border band is
        // painted.
        ring.fillType = Path.FillType.EVEN_ODD
        // A single fill is used only when every edge has the left edge's colour and is solid; any
        // mix goes through the per-edge loop below.
        val uniform = edges.all { color(it) == color(Edge.EDGE_LEFT) && style(it) == BorderStyle.SOLID }
        if (uniform) {
            canvas.drawPath(ring, paint(color(Edge.EDGE_LEFT)))
            return
        }
        // Each edge is drawn inside the trapezoid between its outer and inner corners.
        val o = floatArrayOf(box.left, box.top, box.right, box.top, box.right, box.bottom, box.left, box.bottom)
        val i = floatArrayOf(inner.left, inner.top, inner.right, inner.top, inner.right, inner.bottom, inner.left, inner.bottom)
        // These are corner indices into o and i: 0 is top-left, 1 top-right, 2 bottom-right and 3
        // bottom-left. Left runs 3 to 0, top 0 to 1, right 1 to 2 and bottom 2 to 3, in the same
        // order as the edges array.
        val corners = arrayOf(intArrayOf(3, 0), intArrayOf(0, 1), intArrayOf(1, 2), intArrayOf(2, 3))
        for ((n, edge) in edges.withIndex()) {
            val w = width(edge)
            // Edges with zero width or a fully transparent colour are skipped.
            if (w <= 0f || Color.alpha(color(edge)) == 0) continue
            val (a, b) = corners[n]
            val clip = Path()
            // The clip joins two outer corners to the matching inner corners, so adjoining edges
            // meet along the diagonal through each corner.
            clip.moveTo(o[a * 2], o[a * 2 + 1])
            clip.lineTo(o[b * 2], o[b * 2 + 1])
            clip.lineTo(i[b * 2], i[b * 2 + 1])
            clip.lineTo(i[a * 2], i[a * 2 + 1])
            clip.close()
            canvas.save()
            canvas.clipPath(clip)
            val style = style(edge)
            if (style == BorderStyle.SOLID) {
                // Solid edges fill the shared ring, clipped to this edge's trapezoid.
                canvas.drawPath(ring, paint(color(edge)))
            } else {
                val mid = RectF(box)
                // The stroke follows a path inset by half the width, with radii reduced by the
                // same amount, so a stroke of width w covers the border band.
                mid.inset(w / 2, w / 2)
                val p = paint(color(edge))
                p.style = Paint.Style.STROKE
                p.strokeWidth = w
                if (style == BorderStyle.DOTTED) {
                    p.strokeCap = Paint.Cap.ROUND
                    // Dotted edges use near-zero dashes with round caps, which become dots of
                    // diameter w with centres about 2w apart.
                    p.pathEffect = DashPathEffect(floatArrayOf(0.01f, w * 2), 0f)
                } else {
                    // Dashed edges use dashes and gaps of three times the width each; for example,
                    // a 2 px border gives 6 px on and 6 px off.
                    p.pathEffect = DashPathEffect(floatArrayOf(w * 3, w * 3), 0f)
                }
                canvas.drawPath(Path().apply { addRoundRect(mid, FloatArray(8) { max(0f, radii[it] - w / 2) }, Path.Direction.CW) }, p)
            }
            // restore drops this edge's clip before the next edge is drawn.
            canvas.restore()
        }
    }

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = mAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mColorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent whatever colours are set.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
