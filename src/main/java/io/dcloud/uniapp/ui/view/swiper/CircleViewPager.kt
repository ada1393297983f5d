/*
 * Wraps ViewPager so an adapter with copy pages at both ends can be swiped endlessly, with
 * optional vertical paging and timed auto-advance. Public indices are real positions:
 * getCurrentItem and setCurrentItem translate through CirclePageAdapter, while superGetCurrentItem
 * and superSetCurrentItem work on raw adapter indices. When scrolling settles on an end copy, the
 * page listener jumps without animation to the matching real page. Vertical mode swaps touch
 * coordinates before ViewPager sees them and uses a page transformer to stack pages top to bottom.
 * Auto-scroll is a self-rescheduling main-thread Handler that touch events pause and resume.
 */
package io.dcloud.uniapp.ui.view.swiper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.SmoothScroller
import io.dcloud.uniapp.util.LogUtils

class CircleViewPager : ViewPager, GestureObservable {

    constructor(context: Context) : super((context))

    private var mScroller: SmoothScroller? = null


    /**
     * Last scroll state reported by the page listener; scrollTo reads it to tell whether a drag is
     * in progress.
     */
    private var mState = 0

    var pointCounr = 0
        private set

    /**
     * True between startAutoScroll and stopAutoScroll; pauseAutoScroll leaves it set, so the next
     * finger lift restarts the timer.
     */
    var isAutoScroll = false
        private set

    private val SCROLL_TO_NEXT = 1

    private var gesture: GestureDispatcher? = null

    /**
     * Delay in milliseconds between auto-advance steps, read each time a message is scheduled, so
     * a change applies from the next step.
     */
    var intervalTime = 3000L

    /**
     * When false, the idle jump-back, the pre-jump in superSetCurrentItem and the wrap in
     * showNextItem are all skipped.
     */
    private var needLoop: Boolean = true

    init {
        // 滚动停在首尾的副本页时，跳回对应的真实页并重置其位移
        addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Stored before the adapter check so scrollTo sees every state change.
                mState=state
                val adapter= circlePageAdapter
                val i= superGetCurrentItem()
                if (needLoop && state == SCROLL_STATE_IDLE) {
                    // The adapter is dereferenced with !!, so an adapter must be set before any
                    // scroll state change.
                    if (adapter!!.count > 1)
                    {
                        // Example with count 5: settling on raw 4 jumps to 1, and settling on raw
                        // 0 jumps to 3, both without animation.
                        if (i == adapter!!.count - 1)
                        {
                            // to first
                            superSetCurrentItem(1, false)
                            (adapter.getViews()[0] as View).translationY = 0f
                            (adapter.getViews()[0] as View).translationX = 0f
                        }
                        else if (i == 0)
                        {
                            superSetCurrentItem(adapter.getCount() - 2, false)
                            // Exceptions while resetting the translation are swallowed, so the
                            // jump itself still stands.
                            try
                            {
                                (adapter.getViews().get(adapter.getCount() - 2 - 1) as View).translationY = 0f
                                (adapter.getViews().get(adapter.getCount() - 2 - 1) as View).translationX = 0f
                            }
                            catch (e: Exception)
                            {
                            }
                        }
                    }
                }
            }

        })

        // Runs from the constructor, so the custom scroller is in place before any page change.
        postInitViewPager()

    }

    /**
     * The setter installs a transformer only when assigned; at construction none is set, so pages
     * use ViewPager's default layout.
     */
    public var isVertical = false
        set(isVertical) {
            field = isVertical
            if (isVertical) {
                setPageTransformer(false) { page: View, position: Float ->
                    // Counteract the default slide transition
                    if (position.isNaN()) {
                        page.translationX = 0f
                        page.translationY = 0f
                    } else {
                        // Cancels the horizontal slide and moves the page along Y instead; with
                        // width 300, height 500 and position 1, the page gets translationX -300
                        // and translationY 500, one page below.
                        page.translationX = -position * page.width
                        // set Y position to swipe in from top
                        page.translationY = position * page.height
                    }
                }
            } else {
                setPageTransformer(
                    false
                ) { page: View, position: Float ->
                    // Reset any translation left from the vertical mode
                    page.translationX = 0f
                    page.translationY = 0f
                }
            }
        }
    /**
     * When false, touches are consumed without paging and drag-time scrollTo calls are ignored.
     */
    public var isScrollable = true

    init {
        setOverScrollMode(OVER_SCROLL_NEVER)
    }


    private fun postInitViewPager() {
        if (isInEditMode) {
            return
        }
        // Reflection swaps ViewPager's private scroller for a SmoothScroller built on ViewPager's
        // static interpolator; on failure the error is logged and getScroller returns null.
        try {
            val scroller =
                ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            val sInterpolator =
                ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true
            mScroller =       SmoothScroller(context, sInterpolator[null] as Interpolator).also {  scroller[this] = it }

        } catch (e: Exception) {
            LogUtils.e("[CircleViewPager] postInitViewPager: ", e.message)
        }
    }

    fun getScroller(): SmoothScroller? {
        return mScroller
    }

    /**
     * Returns the real position, not the raw adapter index; internal code uses superGetCurrentItem
     * for raw indices.
     */
    override fun getCurrentItem(): Int {

        return getRealCurrentItem()
    }

    fun superGetCurrentItem(): Int {
        return super.getCurrentItem()
    }

    private fun swapTouchEvent(event: MotionEvent): MotionEvent {
        val width = getWidth().toFloat()
        val height = getHeight().toFloat()
        // Swaps the axes, each scaled to the other dimension, mutating the event in place; with
        // width 100 and height 200, (10, 50) becomes (25, 20), and a second call restores (10,
        // 50).
        event.setLocation(event.y / height * width, event.x / width * height)
        return event
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (isVertical) {
                val intercept: Boolean = isScrollable && super.onInterceptTouchEvent(swapTouchEvent(ev))
                // Swaps the event back so the caller's event keeps its original coordinates.
                swapTouchEvent(ev)
                return intercept
            } else {
                if (isScrollable && super.onInterceptTouchEvent(ev)) {
                    return true
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes the gesture so it neither pages nor reaches the parent.
        if (!isScrollable) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pointCounr = event.pointerCount
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pointCounr = 0
            }
        }
        if (isVertical) {
            val parent: ViewGroup = getParent() as ViewGroup
            when (event.action) {
                // Keeps ancestors from taking the drag while it moves, releasing them on up or
                // cancel.
                MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(
                    true
                )

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(
                    false
                )
            }
            // ViewPager receives swapped coordinates so its horizontal drag logic follows the
            // vertical finger movement; events it does not consume go to the registered gesture
            // dispatcher.
            if (super.onTouchEvent(swapTouchEvent(event))) {
                return true
            } else {
                gesture?.also {
                    return it.onTouchEvent(this, event)
                }
                return false

            }
        } else {
            if (super.onTouchEvent(event)) {
                return true
            } else {
                gesture?.also {
                    return it.onTouchEvent(this, event)
                }
                return false

            }
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // The scroll is blocked only when paging is disabled and a drag is in progress;
        // programmatic and settling scrolls still apply.
        if (isScrollable || mState != SCROLL_STATE_DRAGGING) {
            super.scrollTo(x, y)
        }
    }

    public fun startAutoScroll() {
        isAutoScroll = true
        // Clearing pending messages first keeps a single timer chain, since each handled message
        // schedules the next.
        mAutoScrollHandler.removeCallbacksAndMessages(null)
        mAutoScrollHandler.sendEmptyMessageDelayed(SCROLL_TO_NEXT, intervalTime)
    }

    public fun pauseAutoScroll() {
        mAutoScrollHandler.removeCallbacksAndMessages(null)
    }

    public fun stopAutoScroll() {
        isAutoScroll = false
        mAutoScrollHandler.removeCallbacksAndMessages(
            null
        )
    }



    override fun setCurrentItem(item: Int) {
        setRealCurrentItem(item,true)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        setRealCurrentItem(item, smoothScroll);

    }

    public fun setCircle(needLoop: Boolean) {
        this.needLoop = needLoop
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A pointer event consumed by the gesture dispatcher returns false before auto-scroll
        // handling and ViewPager see it.
        if (gesture?.dispatchPointerEvent(ev) == true) return false
        when (ev.action) {
            // Any touch down or move cancels the pending step; lifting the finger schedules a
            // fresh full interval only while isAutoScroll is set.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> mAutoScrollHandler.removeCallbacksAndMessages(
                null
            )

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isAutoScroll) mAutoScrollHandler.sendEmptyMessageDelayed(
                SCROLL_TO_NEXT,
                intervalTime
            )
        }
        return super.dispatchTouchEvent(ev)
    }

    fun destory() {
        mAutoScrollHandler.removeCallbacksAndMessages(null)
    }

    public fun getRealCurrentItem(): Int {
        val currentItem = superGetCurrentItem()
        // Throws if no adapter is set.
        return (adapter as CirclePageAdapter?)!!.getRealPosition(currentItem)
    }

    private fun setRealCurrentItem(item: Int,smoothScroll:Boolean) {
        // Adds the adapter's first real index; for example, getFirst 1 and item 0 give raw index
        // 1.
        superSetCurrentItem((adapter as CirclePageAdapter?)!!.getFirst() + item, smoothScroll)
    }

    private fun superSetCurrentItem(item: Int, smoothScroll: Boolean) {
        try {
            // For a long jump onto raw index count-2 with looping and more than 2 real items, it
            // first jumps without animation to item-2 so the animated part covers two pages; with
            // count 7 and item 5 it jumps to 3, then scrolls to 5. Errors here are ignored.
            if ((Math.abs(item- getRealCurrentItem()) > 3) && needLoop && (getRealCount())>2)
            {
                circlePageAdapter?.also {
                    if (item == it.getCount() - 2)
                    {
                        super.setCurrentItem(item -2, false)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // ViewPager throws IllegalStateException when the adapter's count changed without
        // notification; the call is retried once after notifyDataSetChanged.
        try {
            super.setCurrentItem(item, smoothScroll)
        } catch (e: IllegalStateException) {
            LogUtils.e(e.toString())
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                super.setCurrentItem(item, smoothScroll)
            }
        }
    }

    public var circlePageAdapter: CirclePageAdapter?  get() {
        return adapter as CirclePageAdapter?
    }
    set(value) {
        // The value goes straight to ViewPager.setAdapter; the getter reads it back by casting the
        // pager's adapter.
        super.setAdapter(value)
    }


    public fun getRealCount()  = (adapter as CirclePageAdapter?)!!.getRealCount()



    /**
     * Same retry-once recovery as superSetCurrentItem, applied to measurement.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: IllegalStateException) {
            LogUtils.e(e.toString())
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    private val mAutoScrollHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            // Each SCROLL_TO_NEXT advances one page and schedules the next, so the chain runs
            // until its messages are removed.
            override fun handleMessage(msg: Message) {
                if (msg.what == SCROLL_TO_NEXT) {
                    LogUtils.d("[CircleViewPager] trigger auto play action")
                    showNextItem()
                    sendEmptyMessageDelayed(SCROLL_TO_NEXT, intervalTime)
                    return
                }
                super.handleMessage(msg)
            }
        }


    private fun showNextItem() {
        // In RTL each step goes to the lower raw index.
        if (circlePageAdapter!=null&&circlePageAdapter!!.isRTL)
        {
            // Without looping, auto-advance stops at the end instead of wrapping: raw 0 in RTL,
            // raw realCount-1 otherwise.
            if (!needLoop && superGetCurrentItem() == 0) return
            if (getRealCount() == 2 && superGetCurrentItem() == 0) {
                superSetCurrentItem(1, true)
            } else {
                superSetCurrentItem(superGetCurrentItem() - 1, true)
            }
        }
        else
        {
            if (!needLoop && superGetCurrentItem() == getRealCount() - 1) return
            // With 2 real items the step toggles directly between raw 0 and 1; for example, LTR at
            // raw 1 moves to 0.
            if (getRealCount() == 2 && superGetCurrentItem() == 1) {
                superSetCurrentItem(0, true)
            } else {
                superSetCurrentItem(superGetCurrentItem() + 1, true)
            }
        }
    }

    /**
     * The stored dispatcher sees each event first in dispatchTouchEvent and receives touches
     * ViewPager does not consume.
     */
    override fun registerGesture(gesture: GestureDispatcher) {
        this.gesture = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? {
        return gesture
    }


}
