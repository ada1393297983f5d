/*
 * Draws one dot per real page of a ViewPager2 whose adapter is a MainPagerAdapter, in a row or a
 * column, and fills the dot at realCurrentItem. setViewPager stores the pager, registers a
 * page-change callback that re-reads the real index from the adapter and redraws, then requests
 * layout. onMeasure sizes the view to fit the dots unless a size is exact. onDraw centres the dots
 * in the view. getCount returns 0 without such a pager, so nothing is drawn and the measured size
 * shrinks to padding plus one pixel.
 */
package io.dcloud.uniapp.ui.view.swiper2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import io.dcloud.uniapp.util.UniUtil

class SwiperCircleIndicator(context: Context) : FrameLayout(context) {

    /**
     * mPaintPage draws the unselected dots and mPaintFill draws the selected one; their colours
     * follow pageColor and fillColor through the setters.
     */
    private val mPaintPage = Paint()
    private val mPaintFill = Paint()


    private var isVertical = false
    private var viewPager: ViewPager2? = null
    private var pageColor: Int = 0x4c000000
    private var fillColor: Int = -0x1000000
    /**
     * Dot radius in pixels as returned by UniUtil.value2px.
     */
    private var radius: Float = UniUtil.value2px(5)
    /**
     * Half the gap between neighbouring dots, because onDraw and onMeasure both use twice this
     * value as the gap.
     */
    private var circlePadding = UniUtil.value2px(5)
    /**
     * Index of the filled dot; only setViewPager clamps negatives to 0.
     */
    private var realCurrentItem = 0
    private var mListener: ViewPager2.OnPageChangeCallback? = null


    init {
        mPaintFill.style = Paint.Style.FILL
        mPaintFill.isAntiAlias = true

        mPaintPage.isAntiAlias = true
        mPaintPage.color = pageColor

        mPaintFill.style = Paint.Style.FILL
        mPaintFill.color = fillColor

        // A FrameLayout skips onDraw by default, so without this no dots would appear.
        setWillNotDraw(false)
    }


    /**
     * Affects only the next measure and draw, because nothing here requests layout or invalidates.
     */
    fun setVertical(value: Boolean) {
        isVertical = value
    }

    /**
     * The adapter must already be set and be a MainPagerAdapter, since it is cast directly here
     * and in the callback.
     */
    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
        if (this.mListener == null) {
            this.mListener = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The index comes from the adapter, not from the position argument.
                    realCurrentItem = (viewPager.adapter as MainPagerAdapter).getRealCurrentItem()
                    invalidate()
                }
            }
        }
        viewPager.registerOnPageChangeCallback(this.mListener!!)

        realCurrentItem = (viewPager.adapter as MainPagerAdapter).getRealCurrentItem()

        // A negative index would leave every dot unfilled, so it falls back to the first dot.
        if (realCurrentItem < 0) {
            realCurrentItem = 0
        }

        // The dot count may have changed, so onMeasure must run again.
        requestLayout()
    }

    /**
     * Neither this nor the colour setters trigger a redraw or a re-layout.
     */
    fun setRadius(radius: Float) {
        this.radius = radius;
    }

    fun setFillColor(color: Int) {
        this.fillColor = color;
        mPaintFill.color = fillColor;

    }

    fun setPageColor(color: Int) {
        this.pageColor = color
        mPaintPage.color = pageColor
    }

    fun getRealCurrentItem(): Int {
        return realCurrentItem;
    }

    /**
     * No range check: an index outside 0 to count - 1 draws every dot unfilled.
     */
    fun setRealCurrentItem(realCurrentItem: Int) {
        this.realCurrentItem = realCurrentItem;
        invalidate();
    }

    /**
     * Dots are placed around the view's centre. For example, a width of 51 with 3 dots, radius 5
     * and padding 5 gives spaceWidth 20 and a first X of 25 - 20 = 5, so the dots sit at 5, 25 and
     * 45.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 定义小圆圈的间隔
        val cX: Float
        val cY: Float
        // Distance between dot centres: one diameter plus the gap of twice circlePadding.
        val spaceWidth = (circlePadding + radius) * 2;

        if (isVertical) {
            // The column is centred on the width, shifted right by paddingLeft.
            cX = (width / 2 + paddingLeft).toFloat()
            // 获取第一个小圆圈的Y坐标
            cY = height / 2 - ((getCount() - 1) * spaceWidth) / 2


            for (i in 0..< getCount()) {
                val y = cY + (i * spaceWidth);

                if (i != realCurrentItem) {
                    canvas.drawCircle(cX, y, radius, mPaintPage)
                } else {
                    canvas.drawCircle(cX, y, radius, mPaintFill)
                }
            }
        } else {
            // 获取第一个小圆圈的 X 坐标
            cX = (width / 2 - ((getCount() - 1) * spaceWidth) / 2)
            // 获取中心Y坐标
            cY = (height / 2 + paddingTop).toFloat()

            for (i in 0..< getCount()) {
                val x = cX + (i * spaceWidth);

                if (i != realCurrentItem) {
                    canvas.drawCircle(x, cY, radius, mPaintPage)
                } else {
                    canvas.drawCircle(x, cY, radius, mPaintFill)
                }
            }

        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val viewWidth: Int
        val viewHeight: Int

        if (widthMode != MeasureSpec.EXACTLY) {
            // Unless the width is exact, it is count diameters plus count - 1 gaps of twice the
            // padding plus padding, plus one pixel. For 3 dots with radius 5 and padding 5 that is
            // 30 + 20 + 1 = 51 before padding.
            viewWidth = (paddingLeft + (radius * 2 * getCount()) + (circlePadding * 2 * (getCount() - 1)) + paddingRight).toInt() + 1
        } else {
            viewWidth = widthSize
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // Unless the height is exact, it is one diameter plus vertical padding, plus one
            // pixel; a vertical indicator spans all dots the same way the width does.
            viewHeight = if (isVertical) {
                (paddingTop + (radius * 2 * getCount()) + (circlePadding * 2 * (getCount() - 1)) + paddingBottom).toInt() + 1
            } else {
                (paddingTop + radius * 2 + paddingBottom).toInt() + 1
            }
        } else {
            viewHeight = heightSize
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Counts real pages through the adapter; it returns 0 when no pager is set or its adapter is
     * another type.
     */
    fun getCount(): Int {
        val pager = this.viewPager
        if (pager != null && pager.adapter is MainPagerAdapter) {
            return (pager.adapter as MainPagerAdapter).getRealCount()
        }
        return 0
    }
}
