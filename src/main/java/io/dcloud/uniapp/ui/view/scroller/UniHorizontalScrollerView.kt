/*
 * Runs the horizontal scroll-view. Every scroll change sends edge events and a change event to a
 * copy of the listener list. It also starts a Handler check every 100 ms, which reports a stop
 * once scrollX holds still and no finger is down. Programmatic scrolls wait for the first layout
 * through runAfterLayout, which is the only place that sets isViewLayoutFinished. Touches go to
 * the GestureDispatcher first, and nested scrolls are handed to a parent listener when one is set.
 */
package io.dcloud.uniapp.ui.view.scroller

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uniapp.ui.component.IParentNestedScrollListener
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.nested.INestedScroller
import io.dcloud.uniapp.util.UniUtil

/**
 * The horizontal scroll-view: UniScrollerView along x, with "left"/"right" upper and lower events.
 */
class UniHorizontalScrollerView(context: Context, val componentId: String) : HorizontalScrollView(context),
    GestureObservable, IScrollerView, INestedScroller, Handler.Callback {
    /**
     * Set on a drag move and cleared when the check sees the scroll stop, so change events can
     * tell touch scrolls from other scrolls.
     */
    override var isScrollForTouch = false
    private var isTouch = false
    private var mGestureDispatcher: GestureDispatcher? = null
    private val mScrollViewListeners = mutableListOf<IScrollerView.ScrollViewListener>()
    private val mScrollerTask = Handler(this)
    /**
     * True while a stop check is pending, so a new check is not queued on every scroll change.
     */
    private var isExecScrollerTask = false
    private var mInitialPositionX = 0
    private val mCheckTime = 100L
    /**
     * The upper flag starts true, so no upper event fires before the view has left the left edge.
     * The lower flag starts false, so a lower event can fire on the first change.
     */
    private var shouldBeTriggerUpper = true
    private var shouldBeTriggerLower = false
    /**
     * Both thresholds default to 50 css px, converted into device px.
     */
    private var upper = UniUtil.value2px("50")
    private var lowwer = UniUtil.value2px("50")
    private var isAnimation = false
    private var isViewLayoutFinished = false
    private var parentNestedScrollListener: IParentNestedScrollListener? = null
    var scrollable = true
    var customNestedScroll = false

    init {
        overScrollMode = OVER_SCROLL_NEVER
        isNestedScrollingEnabled = true
        isHorizontalScrollBarEnabled = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Events the gesture dispatcher consumes never reach the scroll view.
        if (mGestureDispatcher?.dispatchPointerEvent(ev) == true) return false
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> isTouch = true
            MotionEvent.ACTION_MOVE -> isScrollForTouch = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouch = false
                // Clearing the flag lets the next scroll change, such as the fling after the
                // finger lifts, start a fresh check.
                isExecScrollerTask = false
            }
        }
        val res = super.onTouchEvent(ev)
        return res or (mGestureDispatcher?.onTouchEvent(this, ev) == true)
    }

    private fun startScrollerTask() {
        if (isExecScrollerTask) return
        isExecScrollerTask = true
        mInitialPositionX = scrollX
        mScrollerTask.sendEmptyMessageDelayed(0, mCheckTime)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Drops any duplicate check that was queued after the flag was reset on finger up.
        mScrollerTask.removeMessages(0)
        // The scroll counts as stopped when scrollX equals its value at the last check, 100 ms
        // earlier, and no finger is down. Otherwise the check re-arms from the new position.
        if (mInitialPositionX == scrollX && !isTouch) {
            isExecScrollerTask = false
            isScrollForTouch = false
            // toList iterates over a copy, so listeners may add or remove themselves from inside a
            // callback.
            mScrollViewListeners.toList().forEach { it.onScrollStopped(this, scrollX, scrollY) }
        } else {
            mInitialPositionX = scrollX
            mScrollerTask.sendEmptyMessageDelayed(0, mCheckTime)
        }
        return true
    }

    override fun onScrollChanged(x: Int, y: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(x, y, oldl, oldt)
        startScrollerTask()
        // The last child is taken as the content; with no child there is no edge check and no
        // change event.
        val content = getChildAt(childCount - 1) ?: return
        // Example: content right 1000, width 400 and scrollX 560 give distance 40, which fires the
        // lower event if lowwer is 50. It fires again only after the distance has first climbed
        // above 50.
        val distance = content.right - (width + scrollX)
        if (distance <= lowwer && !shouldBeTriggerLower) {
            shouldBeTriggerLower = true
            mScrollViewListeners.toList().forEach { it.onScrollToLower(this, scrollX, scrollY, "right") }
        } else if (distance > lowwer) {
            shouldBeTriggerLower = false
        }
        // The left edge follows the same one-shot rule, measured by scrollX against upper.
        if (scrollX <= upper && !shouldBeTriggerUpper) {
            shouldBeTriggerUpper = true
            mScrollViewListeners.toList().forEach { it.onScrollToUpper(this, scrollX, scrollY, "left") }
        } else if (scrollX > upper) {
            shouldBeTriggerUpper = false
        }
        sendScrollChanged(x, y, oldl, oldt)
    }

    private fun sendScrollChanged(x: Int, y: Int, oldl: Int, oldt: Int) {
        // The delta is old minus new, so a scroll from 100 to 130 reports deltaX -30.
        mScrollViewListeners.toList().forEach { it.onScrollChanged(this, x, y, oldl - x, oldt - y, isScrollForTouch) }
    }

    override fun registerGesture(gesture: GestureDispatcher) {
        mGestureDispatcher = gesture
    }

    override fun getGestureDispatcher(): GestureDispatcher? = mGestureDispatcher

    override fun isScrollable(): Boolean = scrollable

    override fun setUpperLength(length: Float) {
        // The length is converted from css to device px.
        upper = UniUtil.value2px(length)
    }

    override fun setLowwerLength(length: Float) {
        lowwer = UniUtil.value2px(length)
    }

    override fun setScrollTop(top: Float) {}

    /**
     * Before the first layout the scroll waits for it; animated scrolls take 200 ms.
     */
    override fun setScrollLeft(left: Float) {
        // Until the first layout has run, the scroll waits for it and is applied without
        // animation. left is used as px, with no conversion.
        if (!isViewLayoutFinished) {
            runAfterLayout { scrollTo(left.toInt(), 0) }
            return
        }
        // Captured before the post, so the extra change event carries the offset from before the
        // jump.
        val oldl = scrollX
        if (isAnimation) {
            // Animates the scrollX property, so each frame passes through onScrollChanged.
            ObjectAnimator.ofInt(this, "scrollX", scrollX, left.toInt()).setDuration(200).start()
        } else {
            post {
                scrollTo(left.toInt(), 0)
                sendScrollChanged(scrollX, scrollY, oldl, scrollY)
            }
        }
    }

    private fun runAfterLayout(action: () -> Unit) {
        // If the view is already laid out, the action runs now. Either way, isViewLayoutFinished
        // becomes true only after the action has run.
        if (isLaidOut) {
            action()
            isViewLayoutFinished = true
            return
        }
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                action()
                isViewLayoutFinished = true
                // The listener removes itself after the first layout pass, so it runs only once.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun setScrollWithAnimation(isAnimation: Boolean) {
        this.isAnimation = isAnimation
    }

    override fun setScrollIntoView(callback: ICallBack) {
        if (!isViewLayoutFinished) {
            runAfterLayout { callback.onCallBack(0, isAnimation) }
        } else {
            callback.onCallBack(1, isAnimation)
        }
    }

    override fun onDestroy() {
        // Drops the listeners and any pending stop check, so no callbacks run after destroy.
        mScrollViewListeners.clear()
        mScrollerTask.removeMessages(0)
    }

    override fun addScrollViewListener(listener: IScrollerView.ScrollViewListener) {
        // Adding the same listener twice has no effect.
        if (!mScrollViewListeners.contains(listener)) mScrollViewListeners.add(listener)
    }

    override fun removeScrollViewListener(listener: IScrollerView.ScrollViewListener) {
        mScrollViewListeners.remove(listener)
    }

    override fun getScrollHeight(): Int = computeVerticalScrollRange()

    override fun getScrollWidth(): Int = computeHorizontalScrollRange()

    /**
     * Runs a frame later; only the x offset is used.
     */
    override fun scrollBy(x: Int, y: Int, smooth: Boolean) {
        postDelayed({
            if (smooth) smoothScrollBy(x, 0) else scrollBy(x, 0)
        }, 16)
    }

    override fun getScrollerView(): ViewGroup = this

    override fun fling(velocityY: Int) {
        // A fling scrolls without touch, so the stop check starts here too. The argument is passed
        // to HorizontalScrollView.fling as it is.
        super.fling(velocityY)
        startScrollerTask()
    }

    fun setParentNestedScrollListener(nestedScrollListener: IParentNestedScrollListener?) {
        parentNestedScrollListener = nestedScrollListener
    }

    /**
     * When a parent listener is set, it answers in place of HorizontalScrollView.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean =
        parentNestedScrollListener?.onStartNestedScroll(child, target, axes) ?: super.onStartNestedScroll(child, target, axes)

    override fun onStopNestedScroll(target: View) {
        // Both the listener and the base class are told that the nested scroll ended.
        parentNestedScrollListener?.onStopNestedScroll(target)
        super.onStopNestedScroll(target)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // The listener reports the distances it consumed through the lambda, and they are written
        // into consumed. With no listener set, HorizontalScrollView handles the call.
        parentNestedScrollListener?.onNestedPreScroll(target, dx, dy) { cx, cy ->
            consumed[0] = cx
            consumed[1] = cy
        } ?: super.onNestedPreScroll(target, dx, dy, consumed)
    }

    override fun setParentFlingX(parentSpeedX: Float, relevance: INestedScroller) {
        // The parent's horizontal speed becomes the fling velocity of the related scroller,
        // truncated to Int.
        relevance.fling(parentSpeedX.toInt())
    }

    override fun setParentFlingY(parentSpeedY: Float, relevance: INestedScroller) {}
}
