/*
 * Draws a spinner of eight radial strokes around the view's centre, each tinted from one base
 * colour with falling alpha. While running, a main-looper handler moves startAngle on by one
 * stroke every 100 ms and redraws, so the bright stroke appears to rotate. When stopped, only the
 * first maxLineCount strokes are drawn, which lets a pull gesture reveal them one at a time. start
 * and stop post and remove the same runnable, and reset restores the default angle and count
 * before stopping.
 */
package io.dcloud.uniapp.ui.view.refresh

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.roundToInt

class LoadingView @JvmOverloads constructor(
    context: Context
) :
    View(context) {
    //动画是否执行
    private var isRunAnimation = false

    /**
     * When true, attaching to a window starts the animation; reset clears it.
     */
    private var isAutoStart = false

    //每一条加载线的宽度
    var strokeWidth: Float = 0f

    //颜色
    private var color: Int = Color.BLACK

    //开始绘制角度
    var startAngle = 270

    //绘制线条的数量
    private val lineCount = 8

    private val minAlpha = 60

    //最大展示线条数，默认展示8条，刷新组件中该数值会变化，形成拖动式加载效果
    private var maxLineCount = lineCount

    /**
     * 360 / 8 gives 45 degrees between neighbouring strokes.
     */
    private val angleGradient = 360 / lineCount

    /**
     * Stroke colours for the running spinner; scatterColors holds slightly stronger ones for the
     * static, partly drawn state.
     */
    private val colors: IntArray = IntArray(lineCount)

    private val scatterColors: IntArray = IntArray(lineCount)

    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The handler runs on the main looper, so the runnable's invalidate happens on the UI thread.
     */
    private val animHandler: Handler = Handler(Looper.getMainLooper())

    private val animRunnable = object : Runnable {
        override fun run() {
            // Each tick moves the pattern one stroke clockwise, and the angle wraps to 0 once it
            // passes 360.
            startAngle += angleGradient
            if (startAngle > 360) {
                startAngle = 0
            }

            invalidate()
            // The runnable reschedules itself until stop removes it from the handler.
            animHandler?.postDelayed(this, 100)
        }
    }

    init {
        initColors(color)
        paint.strokeCap = Paint.Cap.ROUND //设置线条样式为圆点结尾
    }

    /**
     * 初始化颜色集合
     */
    private fun initColors(color: Int) {
        //颜色透明度
        val alpha: Int = Color.alpha(color)

        //颜色RGB
        val r: Int = Color.red(color)
        val g: Int = Color.green(color)
        val b: Int = Color.blue(color)

        //动画展示背景扇形颜色透明度逐步递减
        val gradualAlpha: Int = Math.abs(alpha / lineCount)

        for (i in colors.indices) {
            colors[i] = Color.argb(
                (((alpha - gradualAlpha * i) * 0.35).roundToInt()),
                r,
                g,
                b
            )

            scatterColors[i] = Color.argb(
                (((alpha - gradualAlpha * i) * 0.4).roundToInt()),
                r,
                g,
                b
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX: Int = width / 2
        val centerY: Int = height / 2

        // Half the smaller padded side; strokes run from 0.45 of this radius out to the radius
        // minus half a stroke width.
        val cr: Float =
            min(
                width.minus(paddingLeft.plus(paddingRight)),
                height.minus(paddingTop.plus(paddingBottom))
            ) * 0.5f

        // Worked out once, on the first draw with no width set, from the current radius. For cr 45
        // this is round(22.5 * cos 22°) = 21, times 0.45, about 9.45.
        if (strokeWidth == 0f) {
            val radius: Float = pointX(angleGradient / 2, cr / 2) * 0.45f

            strokeWidth = radius
        }

        paint.strokeWidth = strokeWidth

        // Angles are in degrees, and canvas y grows downward, so 270 points straight up and rising
        // angles turn clockwise.
        if (isRunAnimation) {
            for (i in colors.indices) {
                paint.color = colors[i]

                canvas.drawLine(
                    (centerX.toFloat() + pointX(angleGradient * i + startAngle, cr * 0.45f)),
                    (centerY.toFloat() + pointY(angleGradient * i + startAngle, cr * 0.45f)),
                    (centerX.toFloat() + pointX(
                        angleGradient * i + startAngle,
                        cr - strokeWidth / 2
                    )),
                    (centerY.toFloat() + pointY(
                        angleGradient * i + startAngle,
                        cr - strokeWidth / 2
                    )),
                    paint
                )
            }
        } else {
            for (i in scatterColors.indices) {
                // Strokes with an index of maxLineCount or more are skipped, so a count of 0 draws
                // nothing.
                if (i < maxLineCount) {
                    // A count above eight draws all eight strokes in the first, strongest colour.
                    if (maxLineCount > lineCount) {
                        paint.color = scatterColors[0]
                    } else {
                        paint.color = scatterColors[i]
                    }

                    canvas.drawLine(
                        (centerX.toFloat() + pointX(angleGradient * i + startAngle, cr * 0.45f)),
                        (centerY.toFloat() + pointY(angleGradient * i + startAngle, cr * 0.45f)),
                        (centerX.toFloat() + pointX(
                            angleGradient * i + startAngle,
                            cr - strokeWidth / 2
                        )),
                        (centerY.toFloat() + pointY(
                            angleGradient * i + startAngle,
                            cr - strokeWidth / 2
                        )),
                        paint
                    )
                }
            }
        }
    }

    private fun pointX(angle: Int, dis: Float): Float {
        // Coordinates are rounded to whole pixels before drawing.
        return (dis * Math.cos(angle * PI / 180)).roundToInt().toFloat()
    }

    private fun pointY(angle: Int, dis: Float): Float {
        return (dis * Math.sin(angle * PI / 180)).roundToInt().toFloat()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isAutoStart) {
            start(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stopping on detach ends the loop, so the runnable no longer redraws a detached view.
        if (animHandler != null) {
            stop()
        }
    }

    fun start(isAnimation: Boolean) {
        // The flag is set before posting, so the first tick already draws in the running style.
        isRunAnimation = true

        animHandler.post(animRunnable)
    }

    fun stop() {
        isRunAnimation = false

        animHandler.removeCallbacks(animRunnable)
    }

    fun setColor(color: Int) {
        this.color = color
        // Both colour arrays are rebuilt but nothing is invalidated, so the change shows on the
        // next draw.
        initColors(color)
    }

    fun setMaxLineCount(count: Int) {
        maxLineCount = count
        // Invalidates at once so the count tracks a drag as it happens.
        invalidate()
    }

    /**
     * strokeWidth is not reset, so the width chosen on the first draw is kept.
     */
    fun reset() {
        isAutoStart = false
        isRunAnimation = false
        maxLineCount = lineCount
        startAngle = 270
        stop()
    }
}
