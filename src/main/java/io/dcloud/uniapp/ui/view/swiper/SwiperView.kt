/*
 * Hosts a CircleViewPager inside a FrameLayout and turns its page callbacks into two outputs. One
 * is a change event with the adapter's real position and whether it came from touch or autoplay.
 * The other is a transition event with the pager's current scroll distance in pixels. The inner
 * listener keeps state across onPageScrollStateChanged, onPageSelected and onPageScrolled, so the
 * order in which ViewPager calls them shapes the computed offset. Page views go through the
 * CirclePageAdapter, each add or remove re-checks the two-page fling handling, and an optional
 * CircleIndicator is rebuilt on each showIndicator call.
 */
package io.dcloud.uniapp.ui.view.swiper

import android.content.Context
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import io.dcloud.uniapp.util.UniUtil
import java.lang.ref.WeakReference
import kotlin.math.abs

class SwiperView(context: Context, isCircular: Boolean) : FrameLayout(context) {

    /**
     * Kept in step with changeListener by setSwiperChangeListener; onPageSelected reads only this
     * flag before looking up the adapter.
     */
    var isChangeAppend: Boolean = false
    var changeListener: SwiperChangeListener? = null

    /**
     * Gate for transition reporting, kept in step with transitionListener by
     * setSwiperTransitionListener.
     */
    var isTransitionAppend: Boolean = false
    var transitionListener: SwiperTransitionListener? = null
    val viewPager: CircleViewPager = CircleViewPager(context)
    /**
     * Set when the pager enters dragging and cleared on idle after settling; onPageSelected reads
     * it to label a change as touch or autoplay.
     */
    private var isDrag: Boolean = false

    @Suppress("DEPRECATION")
    private val swiperTransitionListener: ViewPager.OnPageChangeListener = object :
        ViewPager.OnPageChangeListener {


        // Last reported offset ratio after the sign flip; its magnitude from 0 to 1 is the share
        // of a page scrolled, and it is multiplied by the negated pager size to give the
        // transition distance.
        private var lastOffsetRadio: Float = 0F
        // 99 is a sentinel meaning no baseline yet; it is set here and on idle, so the next
        // onPageScrolled only records a starting offset.
        private var lastPositionOffset = 99f
        // True from onPageSelected until the next drag callback; while settling it tells which way
        // the pager is heading.
        private var pageSelected: Boolean = false
        private var selectedPosition: Int = 0
        private var scrollState: Int = 0

        /**最后一个可见的位置*/
        var lastPageIndex: Int = 0

        /**当前页面索引*/
        var currentPageIndex: Int = 0
        private var preScrollstate: Int = 0

        // Signed offset from the previous callback before the final negation, used to spot a sign
        // flip between settling callbacks.
        private var lastValue: Float = 0f


        // Compared with the mapped real position in onPageSelected; a change fires only when the
        // two differ.
        private var lastPos = -1

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            if (lastPositionOffset == 99f) {
                lastPositionOffset = positionOffset
                lastValue = positionOffset
                return
            }

            val offsetDelta = positionOffset - lastPositionOffset
            // A repeated offset carries no direction, so nothing is reported.
            if (offsetDelta == 0f) {
                lastPositionOffset = positionOffset
                return
            }
            var realOffset = 0f
            // While dragging, ViewPager reports the left or upper page as position, so a position
            // below the current raw item means a pull toward the previous page and the offset is
            // made negative; a position equal to realCount is treated as forward.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                pageSelected = false
                if (positionOffset == 0f) {
                    return
                } else {
                    if (position == viewPager.realCount) {
                        realOffset = abs(positionOffset)
                    } else if (position < viewPager.superGetCurrentItem()) {
                        realOffset = -abs(positionOffset)
                    } else {
                        realOffset = positionOffset
                    }
                }
            } else {
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING || scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    if (positionOffset == 0f) {
                        // Offset 0 while settling means a page was reached; a jump of more than
                        // 0.9 means the offset fell from near 1, giving 1 when a page was
                        // selected, otherwise -1 when selected, and 0 when no page was selected.
                        realOffset = if (abs(offsetDelta) > 0.9) {
                            if (pageSelected) 1f else 0f
                        } else {
                            if (pageSelected) -1f else 0f
                        }
                    } else {
                        //是否往右滑
                        val isNext = if (offsetDelta > 0) pageSelected else !pageSelected
                        val offset = abs(positionOffset)
                        realOffset = if (isNext) offset else -offset
                    }

                    // Two settling callbacks in a row whose sign differs from lastValue are
                    // flipped back, so the reported direction does not jump mid-animation.
                    if (preScrollstate == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_SETTLING && (realOffset > 0 && lastValue < 0 || realOffset < 0 && lastValue > 0)) {
                        realOffset = -realOffset
                    }


                } else {
                    realOffset = positionOffset
                }
            }

            // Backward progress is stored as the distance already covered: a raw -0.7 (ViewPager
            // offset 0.7 on the previous page) becomes -0.3, meaning 30% of a page scrolled back.
            if (realOffset < 0 && realOffset > -1) {
                realOffset = -(1 + realOffset)
                //将 (-1, 0) 区间的偏移标准化
            }
            preScrollstate = scrollState
            lastValue = realOffset
            // Forward motion becomes negative here, so multiplying by the negative width yields a
            // positive distance; forward 0.4 on a 1000 px pager gives -0.4 and a transitionX of
            // 400.
            realOffset = -realOffset
            if (java.lang.Float.isNaN(realOffset)) {
                realOffset = 0f
            }
            // A zero right after a full step is dropped so the end value is not repeated, and a
            // zero right after more than half a page is reported as 1, so the motion ends at a
            // full page instead of falling back to 0.
            if (realOffset == 0f) {
                val lastOffsetRadioAbs = abs(lastOffsetRadio)
                if (lastOffsetRadioAbs == 1f) {
                    return
                }
                if (lastOffsetRadioAbs > 0.5) {
                    realOffset = 1f
                }
            }
            lastOffsetRadio = realOffset
            if (isTransitionAppend) {
                if (viewPager.isVertical()) {
                    val distance = -viewPager.height.toFloat()
                    var transitionY = lastOffsetRadio * distance
                    transitionListener?.onTransition(0f, transitionY)
                } else {
                    val distance = -viewPager.width.toFloat()
                    var transitionX = lastOffsetRadio * distance
                    transitionListener?.onTransition(transitionX, 0f)
                }
            }
            // Stored only when a value was reported, so the two early returns above it keep
            // diffing against the older offset.
            lastPositionOffset = positionOffset
            if (Math.abs(lastOffsetRadio) == 0.0f || Math.abs(lastOffsetRadio) == 1.0f) {
            }
        }

        // The pageSelected flag set here steers the settling branch of onPageScrolled until the
        // next drag.
        override fun onPageSelected(position: Int) {
            pageSelected = true
            selectedPosition = position
            currentPageIndex = selectedPosition
            if (isChangeAppend) {
                val adapter = getAdapter()
                if (adapter != null) {
                    adapter.let {
                        // The raw pager index is mapped back to a real page through the adapter,
                        // and an adapter with no pages never fires a change.
                        if (it.getRealCount() != 0 && it.getRealPosition(currentPageIndex) != lastPos) {
                            val realPos = it.getRealPosition(currentPageIndex)
                            if (changeListener != null) {
                                val source = if (isDrag) "touch" else "autoplay"
                                changeListener?.onChange(this@SwiperView, realPos, source)
                            }
                        }
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // lastPageIndex follows currentPageIndex only once scrolling stops.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPageIndex != lastPageIndex) {
                    lastPageIndex = currentPageIndex
                }
            }

            scrollState = state
            when (state) {
                ViewPager.SCROLL_STATE_SETTLING -> {
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    isDrag = true
                }
                ViewPager.SCROLL_STATE_IDLE -> {
                    // Resetting both values to the sentinel makes the next scroll start from a
                    // fresh baseline.
                    lastPositionOffset = 99f
                    lastValue = lastPositionOffset
                    // isDrag stays set unless the last onPageScrolled saw the settling state, and
                    // this return also skips invalidate.
                    if (preScrollstate != ViewPager.SCROLL_STATE_SETTLING) {
                        return
                    }
                    preScrollstate = ViewPager.SCROLL_STATE_IDLE
                    isDrag = false
                }
            }

            invalidate()
        }
    }

    init {
        viewPager.apply {
            setCircle(isCircular)
            overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS

            addOnPageChangeListener(swiperTransitionListener)

            // -1 equals MATCH_PARENT, so the pager fills the view in both directions.
            layoutParams = LayoutParams(-1, LayoutParams.MATCH_PARENT)
            adapter = CirclePageAdapter(isCircular)
        }
        addView(viewPager)
    }

    fun setSwiperChangeListener(listener: SwiperChangeListener?) {
        changeListener = listener
        isChangeAppend = listener != null
    }

    fun setSwiperTransitionListener(listener: SwiperTransitionListener?) {
        transitionListener = listener
        isTransitionAppend = listener != null
    }

    /**
     * The current raw item is read before the loop mode changes and set back afterwards, then the
     * adapter is told to refresh so its count and positions match the new mode.
     */
    fun setCircle(isCircle: Boolean) {
        val position = viewPager.currentItem
        viewPager.setCircle(isCircle)
        viewPager.circlePageAdapter?.updateLoop(isCircle)
        viewPager.currentItem = position
        viewPager.circlePageAdapter?.notifyDataSetChanged()
    }

    fun addPageView(view: View) {
        viewPager.circlePageAdapter?.addPageView(view)
        // The page count changed, so the two-page fling handling is checked again.
        hackTwoItemsInfiniteScroll()
    }

    fun removePageView(view: View) {
        viewPager.circlePageAdapter?.removePageView(view)
        hackTwoItemsInfiniteScroll()
    }

    fun getRealCount(): Int = viewPager.circlePageAdapter?.getRealCount() ?: 0

    fun getAdapter(): CirclePageAdapter? = viewPager.circlePageAdapter

    private var indicator: CircleIndicator? = null

    /**
     * Any old indicator is removed and a fresh one is built and bound to the pager, so a repeat
     * call picks up the current orientation; vertical pagers get a strip value2px(10) wide on the
     * right edge, horizontal ones a strip along the bottom, each with the same margin.
     */
    fun showIndicator() {

        indicator?.let {
            if (indexOfChild(it) != -1) {
                removeView(it)
            }
        }
        val indicator = CircleIndicator(context)
        this.indicator = indicator
        indicator.setViewPager(viewPager)
        indicator.radius = UniUtil.value2px(8) / 2
        if (viewPager.isVertical()) {
            val params = FrameLayout.LayoutParams(UniUtil.value2px(10).toInt(), LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.RIGHT
            params.rightMargin = UniUtil.value2px(10).toInt()
            indicator.setVertical(true)
            addView(indicator, params)
        } else {
            val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UniUtil.value2px(10).toInt())
            params.gravity = Gravity.BOTTOM
            params.bottomMargin = UniUtil.value2px(10).toInt()
            addView(indicator, params)
        }

        indicator.visibility = View.VISIBLE
    }

    fun updateIndicator() {
        // Rebuilds only a visible indicator; one hidden by hideIndicator stays attached and
        // hidden.
        if (indicator?.visibility == View.VISIBLE) {
            showIndicator()
        }
    }

    fun hideIndicator() {
        indicator?.visibility = View.GONE
    }

    fun setIndicatorColor(indicatorColor: Int) {
        indicator?.setPageColor(indicatorColor)
        // forceLayout marks the indicator for a fresh layout pass and requestLayout schedules it.
        indicator?.forceLayout() //强制indicator布局
        indicator?.requestLayout()
    }

    fun setIndicatorActiveColor(activeColor: Int) {
        indicator?.fillColor = activeColor
        indicator?.forceLayout() //强制indicator布局
        indicator?.requestLayout()
    }

    /**
     * 停止自动滚动并销毁ViewPager
     */
    fun destroy() {
        // Autoplay is stopped first, then the page views are detached before the pager itself is
        // torn down.
        viewPager.stopAutoScroll()
        viewPager.removeAllViews()
        viewPager.destory()
    }

    /**
     * With exactly two real pages, a GestureDetector is fed every touch on the pager; when it
     * reports a handled fling the listener returns true and the pager skips that event. Any other
     * count, or no adapter, removes the listener.
     */
    private fun hackTwoItemsInfiniteScroll() {
        val adapter = viewPager.circlePageAdapter
        if (adapter == null) {
            viewPager.setOnTouchListener(null)
            return
        }
        if (adapter.getRealCount() == 2) {
            val detector = GestureDetector(context, FlingGestureListener(viewPager))
            viewPager.setOnTouchListener { view, event ->
                detector.onTouchEvent(event)
            }
        } else {
            viewPager.setOnTouchListener(null)
        }
    }

    private class FlingGestureListener(
        pagerView: CircleViewPager
    ) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Thresholds pass through value2px: a fling must travel 50 along x, stray at most 250
         * along y and exceed 200 in horizontal speed.
         */
        private val SWIPER_MIN_DISTANCE: Int = UniUtil.value2px(50f).toInt()
        private val SWIPER_MAX_OFF_PATH: Int = UniUtil.value2px(250f).toInt()
        private val SWIPER_THRESHOLD_VELOCITY: Int = UniUtil.value2px(200f).toInt()

        /**
         * Held weakly; once the pager is collected, onFling returns false.
         */
        private val pager: WeakReference<CircleViewPager> = WeakReference(pagerView)

        override fun onFling(
            e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float
        ): Boolean {
            val pager = this.pager.get() ?: return false
            try {
                if (abs(e1.y - e2.y) > SWIPER_MAX_OFF_PATH) return false
                // A leftward fling on raw item 1 jumps to item 0 and a rightward fling on item 0
                // jumps to item 1, both without animation; any exception is swallowed and the
                // fling is left to the pager.
                if (e1.x - e2.x > SWIPER_MIN_DISTANCE && abs(velocityX) > SWIPER_THRESHOLD_VELOCITY && pager.superGetCurrentItem() == 1) {
                    pager.setCurrentItem(0, false)
                    return true
                } else if (
                    e2.x - e1.x > SWIPER_MIN_DISTANCE && abs(velocityX) > SWIPER_THRESHOLD_VELOCITY
                    && pager.superGetCurrentItem() == 0
                ) {
                    pager.setCurrentItem(1, false)
                    return true
                }
            } catch (e: Exception) {
            }
            return false
        }
    }

}
