/*
 * Draws a row or column of page dots for a CircleViewPager, filling the dot at the current real
 * page and drawing the rest in the page color. setViewPager links the pager and registers a
 * listener that copies realCurrentItem and redraws on each page selection, while count reads
 * realCount from the pager. onMeasure sizes the view to fit all dots unless a size is exact, and
 * onDraw centers the dots along the chosen axis.
 */
package io.dcloud.uniapp.ui.view.swiper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.Style
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
import io.dcloud.uniapp.util.UniUtil

internal class CircleIndicator(context: Context) : FrameLayout(context) {
    private val mPaintPage = Paint()
    private val mPaintFill = Paint()
    private var radius: Float = 0f
    private var circlePadding: Float = 0f
    private var viewPager: CircleViewPager? = null
    private var currentItem = 0
    private var pageColor = 0x4C000000
    private var fillColor = -0x1000000
    private var mListener: OnPageChangeListener? = null
    private var isVertical = false
    fun setVertical(vertical: Boolean) {
        isVertical = vertical
    }

    /**
     * The listener keeps the filled dot in step with page changes; the starting index is read now,
     * and a negative one falls back to the first dot.
     */
    fun setViewPager(viewPager: CircleViewPager) {
        this.viewPager = viewPager
        if (mListener == null) {
            mListener = object : SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentItem = viewPager.realCurrentItem
                    invalidate()
                }
            }
        }
        viewPager.addOnPageChangeListener(mListener!!)
        currentItem = viewPager.realCurrentItem
        if (currentItem < 0) {
            currentItem = 0
        }
        // The dot count comes from the new pager, so the size has to be measured again.
        requestLayout()
    }

    init {
        // Both default to 5 units converted by UniUtil.value2px; with radius and padding equal,
        // neighbouring dot centers sit four radii apart.
        radius = UniUtil.value2px(5)
        circlePadding = UniUtil.value2px(5)
        mPaintFill.style = Style.FILL
        mPaintFill.isAntiAlias = true
        mPaintPage.isAntiAlias = true
        mPaintPage.color = pageColor
        mPaintFill.style = Style.FILL
        mPaintFill.color = fillColor
        setWillNotDraw(false)
    }

    /**
     * Neither invalidates nor relayouts, so the new radius shows at the next measure or draw pass.
     */
    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setFillColor(fillColor: Int) {
        this.fillColor = fillColor
        mPaintFill.color = fillColor
    }

    fun setPageColor(pageColor: Int) {
        this.pageColor = pageColor
        mPaintPage.color = pageColor
    }

    var realCurrentItem: Int
        get() = currentItem
        set(currentItem) {
            this.currentItem = currentItem
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Center spacing is twice radius plus padding: radius 5 and padding 5 give 20.
        val gap = radius + circlePadding
        val gapTimes2 = gap * 2
        if (isVertical) {
            val vX = (width / 2 + paddingLeft).toFloat()
            // Centers the column on the view: height 100 and three dots give a start of 50 - 20 =
            // 30, so the dots sit at 30, 50 and 70.
            val vY = (height / 2 - (count - 1) * gapTimes2 / 2)
            for (i in 0 until count) {
                val tx = vY + i * gapTimes2
                // Only the dot whose index equals currentItem is filled; an index outside 0 until
                // count fills none.
                if (i != currentItem) {
                    canvas.drawCircle(vX, tx, radius, mPaintPage)
                } else {
                    canvas.drawCircle(vX, tx, radius, mPaintFill)
                }
            }
        } else {
            val vY = (height / 2 + paddingTop).toFloat()
            val vX = (width / 2 - (count - 1) * gapTimes2 / 2).toFloat()
            for (i in 0 until count) {
                val tx = vX + i * gapTimes2
                if (i != currentItem) {
                    canvas.drawCircle(tx, vY, radius, mPaintPage)
                } else {
                    canvas.drawCircle(tx, vY, radius, mPaintFill)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize
        } else {
            // The +1 covers the fraction dropped by toInt(). With radius 5, padding 5, three dots
            // and no view padding: 30 + 20 = 50, plus 1 = 51.
            width = (paddingLeft + radius * 2 * count + circlePadding * 2 * (count - 1) + paddingRight).toInt() + 1
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
        } else if (isVertical) {
            // a vertical indicator spans all dots the same way the width does
            height = (paddingTop + radius * 2 * count + circlePadding * 2 * (count - 1) + paddingBottom).toInt() + 1
        } else {
            // A horizontal row is one dot tall: radius 5 and no padding give 10, plus 1 = 11.
            height = (paddingTop + radius * 2 + paddingBottom).toInt() + 1
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Without a pager there are no dots, so onDraw paints nothing.
     */
    val count: Int
        get() = if (viewPager != null) {
            viewPager!!.realCount
        } else 0
}
