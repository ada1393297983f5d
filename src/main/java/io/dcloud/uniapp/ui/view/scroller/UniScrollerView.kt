/*
 * A vertical scroll view that reports scroll movement, nearness to the top and bottom edges, and
 * the end of scrolling to registered listeners. Each onScrollChanged checks the scroll position
 * against the upper and lowwer thresholds, fires each edge event once per entry into its zone, and
 * then forwards the change. A Handler chain samples scrollY every mCheckTime ms after a scroll or
 * fling, and reports a stop once two samples match with no finger down. Touch events reach the
 * GestureDispatcher first, and nested scrolls and flings can be routed through an
 * IParentNestedScrollListener.
 */
package io.dcloud.uniapp.ui.view.scroller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.OverScroller
import android.widget.ScrollView

import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uniapp.ui.component.IParentNestedScrollListener
import io.dcloud.uniapp.ui.component.Scrollable
import io.dcloud.uniapp.ui.gesture.GestureDispatcher
import io.dcloud.uniapp.ui.gesture.GestureObservable
import io.dcloud.uniapp.ui.view.UniView
import io.dcloud.uniapp.ui.view.nested.INestedScroller
import io.dcloud.uniapp.util.FlingHelper
import io.dcloud.uniapp.util.UniUtil

import java.lang.reflect.Field
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The view is its own Handler.Callback, so the messages that poll for the end of scrolling arrive
 * in handleMessage.
 */
class UniScrollerView(context: Context, val componentId: String) : ScrollView(context),
  GestureObservable, IScrollerView, INestedScroller, Handler.Callback {
  /**
   * ScrollView's own OverScroller, read by reflection in initScroller; it stays null if the lookup
   * fails, and stopScroll then does nothing.
   */
  private var scroller: OverScroller? = null
  /**
   * Set on ACTION_MOVE and cleared only in onScrollStopped, so it stays true for a fling that
   * follows a drag, until the stop is reported.
   */
  override var isScrollForTouch = false
  /**
   * True from ACTION_DOWN until UP or CANCEL; while it is set, the poll never reports a stop and
   * stopScroll leaves the scroller running.
   */
  private var isTouch = false
  private var mGestureDispatcher: GestureDispatcher? = null
  private var scrollableComponent: Scrollable? = null

  /**
   * Keeps a single poll chain running; startScrollerTask returns early while this is set.
   */
  private var isExecScrollerTask = false
  /**
   * The scrollY from the previous poll sample, compared with the current one in handleMessage.
   */
  private var mInitialPositionY = 0
  private var mScrollerTask: Handler? = null

  private var mScrollViewListeners: MutableList<IScrollerView.ScrollViewListener> =
    ArrayList<IScrollerView.ScrollViewListener>()
  var scrollable: Boolean = true
  private val mCheckTime: Long = 100
  private var flingHelper: FlingHelper? = null

  /**
   * Latches that fire each edge event once. Upper starts as true, so a view that begins inside the
   * top zone fires no upper event until it has scrolled past upper and come back.
   */
  private var shouldBeTriggerUpper = false
  private var shouldBeTriggerLower = false
  private var lowwer: Float = 0f
  private var upper: Float = 0f
  /**
   * Factor applied to fling velocity: 1.0 leaves it unchanged, while 0.5 turns a velocity of 4000
   * into 2000.
   */
  private var decelerationRate = 0f
  init {
    initScroller()
    decelerationRate = 1.0f
    shouldBeTriggerUpper = true

    // Both edge thresholds default to "50" converted by value2px, until setUpperLength or
    // setLowwerLength replaces them.
    upper = UniUtil.value2px("50")
    lowwer = UniUtil.value2px("50")
  }

  private fun initScroller() {
    setWillNotDraw(false)
    overScrollMode = OVER_SCROLL_NEVER
    isNestedScrollingEnabled = true
    isVerticalScrollBarEnabled = false

    try {
      // Reads the private mScroller field of ScrollView; any exception is swallowed, and scroller
      // stays null.
      val mScroller: Field = ScrollView::class.java.getDeclaredField("mScroller")
      if (null != mScroller) {
        mScroller.isAccessible = true
      }
      val mScrollerObj: Any = mScroller.get(this)
      this.scroller = mScrollerObj as OverScroller
    } catch (ignore: Exception) {
    }
  }

  /**
   * Records the current scrollY as the baseline, then schedules the first check mCheckTime ms
   * later.
   */
  private fun startScrollerTask() {
    if (isExecScrollerTask) {
      return
    }
    isExecScrollerTask = true
    if (mScrollerTask == null) {
      mScrollerTask = Handler(this)
    }
    mInitialPositionY = scrollY
    mScrollerTask!!.sendEmptyMessageDelayed(0, mCheckTime)
  }


  fun stopScroll() {
    if (scroller != null && !isTouch) {
      try {
        if (scroller != null) {
          scroller!!.abortAnimation()
        }
      } catch (ignore: Exception) {
      }
    }
  }


  /**
   * When the dispatcher consumes the event, this returns false, and ScrollView never receives the
   * event.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (mGestureDispatcher != null && mGestureDispatcher!!.dispatchPointerEvent(ev)) {
      // 消费此次事件
      return false
    }
    return super.dispatchTouchEvent(ev)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    when (ev.action) {
      // Clearing the guard lets the next scroll change or fling start a fresh poll once the finger
      // is up.
      MotionEvent.ACTION_UP -> {
        isTouch = false
        isExecScrollerTask = false
      }

      MotionEvent.ACTION_DOWN -> {
        isTouch = true
      }

      MotionEvent.ACTION_MOVE -> {
        isScrollForTouch = true
      }

      MotionEvent.ACTION_CANCEL -> {
        isTouch = false
        isExecScrollerTask = false
      }
    }
    // Kotlin's infix or evaluates both sides, so the dispatcher gets every event even when
    // ScrollView already returned true.
    val res = super.onTouchEvent(ev)
    return res or (mGestureDispatcher != null && mGestureDispatcher!!.onTouchEvent(
      this,
      ev
    ))
  }

   fun setRate(rate: Float) {
    decelerationRate = rate;
  }

  /**
   * Cancels any pending check and restarts the poll, so the first sample is taken as the fling
   * begins.
   */
  override fun fling(velocityY: Int) {
    super.fling((velocityY * decelerationRate).toInt())
    if (null != mScrollerTask) {
      mScrollerTask!!.removeMessages(0)
      isExecScrollerTask = false
    }
    startScrollerTask()
  }

  var mScrollX = 0
  var mScrollY = 0
  override fun onScrollChanged(x: Int, y: Int, oldl: Int, oldt: Int) {
    startScrollerTask()
    mScrollX = scrollX
    mScrollY = scrollY
    var lastView = getChildAt(childCount - 1)
    if (null == lastView) {
      return
    }
    var contentHeight = lastView.bottom
    var scrollViewHeight = height
    // Gap between the content bottom and the viewport bottom. With a last child ending at 2000, a
    // height of 800 and scrollY 1100, the gap is 100; if lowwer is 150, the lower event fires once
    // and stays latched until the gap exceeds 150 again.
    var distance = contentHeight - (scrollViewHeight + mScrollY)
    if (distance <= lowwer && !shouldBeTriggerLower) {
      shouldBeTriggerLower = true
      onScrollToBottom(mScrollX, mScrollY)
    } else if (distance > lowwer) {
      shouldBeTriggerLower = false
    }

    // The top check uses scrollY directly: any position at or above upper counts as near the top.
    if (this.scrollY <= upper && !shouldBeTriggerUpper) {
      shouldBeTriggerUpper = true
      onScrollToTop(mScrollX, mScrollY)
    } else if (this.scrollY > upper) {
      shouldBeTriggerUpper = false
    }
    sendScrollChanged(x, y, oldl, oldt)
  }

  /**
   * Passes deltas as old minus new, so a scroll from y 100 to 160 reports -60.
   */
  private fun sendScrollChanged(x: Int, y: Int, oldl: Int, oldt: Int) {
    (0 until mScrollViewListeners.size).forEach {
      mScrollViewListeners[it].onScrollChanged(
        this, x, y, oldl - x, oldt - y, isScrollForTouch
      )
    }
  }


  override fun registerGesture(gesture: GestureDispatcher) {
    mGestureDispatcher = gesture
  }

  override fun getGestureDispatcher(): GestureDispatcher? {
    return mGestureDispatcher
  }

  override fun setUpperLength(length: Float) {
    upper = UniUtil.value2px(length)
  }

  override fun setLowwerLength(length: Float) {
    lowwer = UniUtil.value2px(length)
  }

  internal var isViewLayoutFinished = AtomicBoolean(false)

  /**
   * Before the first layout, the scroll is deferred to a one-shot global layout listener. That
   * listener moves the view, marks layout as finished, notifies listeners and then removes itself.
   */
  override fun setScrollTop(top: Float) {
    if (!isViewLayoutFinished.get() && !isLaidOut) {
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          var oldl = scrollX
          var oldt = this@UniScrollerView.scrollY
          scrollTo(0, top.toInt())
          isViewLayoutFinished.set(true);
          sendScrollChanged(scrollX, scrollY, oldl, oldt)
          viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      })
      return
    }
    // The animated path aborts any fling, then animates the scrollY property over 200 ms.
    // Listeners hear of it only at the end, with the position from before the animation as the old
    // values.
    if (isAnimation) {
      stopScroll()
      var oldl = scrollX
      var oldt = scrollY
      val animator = ObjectAnimator.ofInt(this, "scrollY", scrollY, top.toInt())
      animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
          sendScrollChanged(scrollX, scrollY, oldl, oldt)
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }
      })
      animator.setDuration(200).start()
    } else {
      var oldl = scrollX
      var oldt = this@UniScrollerView.scrollY

      // The jump without animation is posted, so it runs after work already queued on the view.
      post {
        scrollTo(0, top.toInt())
        sendScrollChanged(scrollX, scrollY, oldl, oldt)
      }
    }
  }

  override fun setScrollLeft(left: Float) {

  }

  var isAnimation = false
  override fun setScrollWithAnimation(
    isAnimation: Boolean
  ) {
    this.isAnimation = isAnimation
  }

  /**
   * The callback receives 0 when it runs after the deferred first layout and 1 when it runs at
   * once; both carry the current animation flag.
   */
  override fun setScrollIntoView(callback: ICallBack) {
    if (!isViewLayoutFinished.get() && !isLaidOut) {
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          callback.onCallBack(0, isAnimation);
          isViewLayoutFinished.set(true);
          viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      })
    } else {
      callback.onCallBack(1, isAnimation);
    }
  }

  /**
   * Only the listener list is cleared; any poll message still queued runs afterwards but reaches
   * no listener.
   */
  override fun onDestroy() {
    this.mScrollViewListeners.clear()
  }

  /**
   * A ScrollView holds only its content: a view added beside it (a sticky-view's copy) goes over this
   * view in its parent, at this view's place, so it stays pinned at the top while the content scrolls.
   */
  override fun addView(child: View, params: ViewGroup.LayoutParams) {
    val host = parent as? ViewGroup
    val at = layoutParams as? UniView.LayoutParams
    // The first child goes into the ScrollView itself. Later children go to the parent only when
    // both the parent and this view's UniView.LayoutParams are present; otherwise they also go to
    // ScrollView.
    if (childCount == 0 || host == null || at == null) return super.addView(child, params)
    host.addView(child, host.indexOfChild(this) + 1, UniView.LayoutParams(params.width, params.height, at.x, at.y))
  }

  override fun addScrollViewListener(listener: IScrollerView.ScrollViewListener) {
    // Adding a listener that is already registered has no effect, so it is never notified twice.
    if (!mScrollViewListeners.contains(listener)) {
      mScrollViewListeners.add(listener)
    }
  }

  override fun removeScrollViewListener(listener: IScrollerView.ScrollViewListener) {
    mScrollViewListeners.remove(listener)
  }

  private fun onScrollToBottom(x: Int, y: Int) {
    for (i in 0 until mScrollViewListeners.size) {
      mScrollViewListeners[i].onScrollToLower(this, x, y, "bottom")
    }
  }

  private fun onScrollToTop(x: Int, y: Int) {
    for (i in 0 until mScrollViewListeners.size) {
      mScrollViewListeners[i].onScrollToUpper(this, x, y, "top")
    }
  }

  private fun onScrollStopped(x: Int, y: Int) {
    isScrollForTouch = false
    for (i in 0 until mScrollViewListeners.size) {
      mScrollViewListeners[i].onScrollStopped(this, x, y)
    }
  }

  override fun isScrollable(): Boolean {
    return this.scrollable
  }

  override fun getScrollHeight(): Int {
    return computeVerticalScrollRange()
  }

  override fun getScrollWidth(): Int {
    return computeHorizontalScrollRange()
  }

  override fun handleMessage(msg: Message): Boolean {
    if (msg.what == 0) {
      if (null != mScrollerTask) {
        mScrollerTask!!.removeMessages(0)
      }
      val scrollY = scrollY
      // Two equal samples with no finger down mean scrolling has stopped. For example, a sample of
      // 500 followed by 540 re-arms the check with 540, and a further 540 reports the stop.
      if (mInitialPositionY - scrollY == 0 && (!isTouch)) {
        // stopped
        isExecScrollerTask = false
        onScrollStopped(getScrollX(), getScrollY())
      } else {
        mInitialPositionY = scrollY
        if (null != mScrollerTask) {
          mScrollerTask!!.sendEmptyMessageDelayed(0, mCheckTime)
        }
      }
    }
    // Returns true for every message, including those with a what value other than 0.
    return true
  }

  /**
   * The x argument is ignored, and the vertical scroll runs 16 ms later.
   */
  override fun scrollBy(x: Int, y: Int, smooth: Boolean) {
    postDelayed({
      if (smooth) {
        smoothScrollBy(
          0, y
        )
      } else {
        scrollBy(0, y)
      }
      invalidate()
    }, 16)
  }


  override fun getScrollerView(): ViewGroup {
    return this
  }

  fun scrollToTop() {
    smoothScrollTo(0, 0)
  }

  fun setScrollableView(scrollable: Scrollable) {
    this.scrollableComponent = scrollable
  }

  private var parentNestedScrollListener: IParentNestedScrollListener? = null

  var customNestedScroll = false

  fun setParentNestedScrollListener(nestedScrollListener: IParentNestedScrollListener?) {
    this.parentNestedScrollListener = nestedScrollListener
  }

  /**
   * When a parent listener is set, it alone decides whether to accept the nested scroll.
   */
  override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
    return parentNestedScrollListener?.let {
      parentNestedScrollListener!!.onStartNestedScroll(child, target, axes)
    } ?: run {
      super.onStartNestedScroll(child, target, axes)
    }
  }

  override fun onStopNestedScroll(target: View) {
    parentNestedScrollListener?.onStopNestedScroll(target)
    super.onStopNestedScroll(target)
  }

  /**
   * The listener reports what it consumed through the callback, which writes into consumed;
   * without a listener, ScrollView's own handling runs.
   */
  override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
    parentNestedScrollListener?.onNestedPreScroll(target, dx, dy) { customDx, customDy ->
      consumed[0] = customDx
      consumed[1] = customDy
    } ?: run {
      super.onNestedPreScroll(target, dx, dy, consumed)
    }
  }

  override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
    super.onNestedScrollAccepted(child, target, axes)
  }

  /**
   * With a listener set, a child at its top or bottom edge passes its velocity to this view's
   * fling. Otherwise, an INestedScroller child receives it through setParentFlingY. Every branch
   * returns false, so the child's own fling is not blocked.
   */
  override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
    return if (null != parentNestedScrollListener) {
      if (!target.canScrollVertically(-1)) {
        // 手指向下滑动到顶，
        this.fling(velocityY.toInt())
        false
      } else if (!target.canScrollVertically(1)) {
        // 手指向上滑动到底了，目前已经滚动到父vIew的底部了，则后续fling交由UniScrollerView处理
        this.fling(velocityY.toInt())
        false
      } else {
        if (target is INestedScroller) {
          target.setParentFlingY(velocityY, this)
        }
        false
      }
    } else {
      super.onNestedPreFling(target, velocityX, velocityY)
    }
  }

  /**
   * Created on first use and reused for later calls.
   */
  fun getFlingHelper(): FlingHelper {
    if (null == flingHelper) {
      flingHelper = FlingHelper(context)
    }
    return flingHelper!!
  }

  override fun setParentFlingY(velocityY: Float, relevance: INestedScroller) {
    // Hands the velocity straight to the related scroller's fling, where it is truncated to an
    // Int.
    relevance.fling(velocityY.toInt())
  }

  override fun setParentFlingX(velocityX: Float, relevance: INestedScroller) {
  }

}
