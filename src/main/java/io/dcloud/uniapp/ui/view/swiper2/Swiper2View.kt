/*
 * Swipeable page container: a ViewPager2 fed by MainPagerAdapter, an overlaid dot indicator and a
 * timed auto-advance. In loop mode the pager sits near the middle of a long position range, and
 * each position maps back to a real page by remainder. One page-change callback turns pager events
 * into onChange and transition calls, using TranAction to hold where and why a scroll began.
 * Another callback restores the position after an orientation switch, and a main-looper Handler
 * repeats SCROLL_TO_NEXT for autoplay.
 */
package io.dcloud.uniapp.ui.view.swiper2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.dcloud.uniapp.util.UniUtil

class Swiper2View(context: Context, circular: Boolean) : FrameLayout(context) {
    private val mainViewPager = ViewPager2(context)
    private val mIndicatorLayout = SwiperCircleIndicator(context)
    private var mainAdapter: MainPagerAdapter
    /**
     * pauseAutoScroll leaves this true while stopAutoScroll clears it, so a paused autoplay can be
     * told from a stopped one.
     */
    var isAutoScroll = false

    var changeListener: Swiper2ChangeListener? = null

    var transitionListener: Swiper2TransitionListener? = null

    val SCROLL_TO_NEXT = 1

    /**
     * Milliseconds between autoplay steps, read each time a step is queued, so a change applies
     * from the next step.
     */
    var intervalTime = 3000L

    /**
     * Each SCROLL_TO_NEXT advances one page and queues the next, making one repeating chain until
     * its messages are removed; without loop, on the last page it keeps ticking but moves nothing.
     */
    private val mAutoScrollHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == SCROLL_TO_NEXT) {
                showNextItem()
                sendEmptyMessageDelayed(SCROLL_TO_NEXT, intervalTime)
            } else {
                super.handleMessage(msg)
            }
        }
    }

    init {
        mainViewPager.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        mainViewPager.overScrollMode = ViewPager2.OVER_SCROLL_ALWAYS
        // Keeps one neighbour per side laid out, so it is already in place when a swipe reveals
        // it.
        mainViewPager.offscreenPageLimit = 1
        addView(mainViewPager)

        mainAdapter = MainPagerAdapter()
        // Callbacks run in registration order, so the adapter's callback added here moves the page
        // view into the selected holder before the listeners below hear of the selection.
        mainAdapter.updateHost(mainViewPager)
        mainAdapter.isLoopMode = circular
        mainViewPager.adapter = mainAdapter
        addView(mIndicatorLayout)
        mIndicatorLayout.visibility = GONE

        mainViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Until the first scroll-state change, selections and offsets are not passed on; it is
            // never set back to false.
            var hasScrollStateChanged = false
            var lastPageState: Int = 0
            var lastPageIndex = 0
            var currentPageIndex = 0
            // True from drag start until idle; it picks the change source.
            var isDrag = false



            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (hasScrollStateChanged) {
                    currentTranAction.updateScrollRecord(position,positionOffset,mainViewPager,transitionListener)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPageIndex = position
                // keepingShownIndex hides the jump that keepShownIndex makes; the index sent is
                // the real page, not the adapter position.
                if (hasScrollStateChanged && changeListener != null && !keepingShownIndex) {
                    changeListener?.onChange(mainAdapter.getRealCurrentItem(),if (isDrag) "touch" else "autoplay")
                }
            }


            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                lastPageState = state
                hasScrollStateChanged = true
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        isDrag = false
                        // Reports the adapter position, which in loop mode is the large one, and
                        // only if an action was started.
                        currentTranAction.finishAction(currentPageIndex,transitionListener)
                        if (currentPageIndex != lastPageIndex) {
                            lastPageIndex = currentPageIndex
                        }
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        // Without force, a drag starting while an autoplay or setCurrent scroll
                        // still runs keeps that action's start and source.
                        currentTranAction.startAction(currentPageIndex,false,"touch")
                        isDrag = true
                    }
                }
            }
        })
        // Restores the index saved by setVertical, since changing orientation can select another
        // position. The jump happens without animation. Reaching the saved index clears it.
        mainViewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                if (resetViewPager2Index > 0) {
                    if (resetViewPager2Index == position) {
                        resetViewPager2Index = -1
                        return
                    } else {
                        // Posted so the jump runs after the current selection dispatch, not inside
                        // it.
                        mainViewPager.post {
                            mainViewPager.setCurrentItem(resetViewPager2Index, false)
                            resetViewPager2Index = -1
                        }
                        return
                    }
                }
            }
        })
    }

    /**
     * Autoplay step: one smooth scroll forward, which loop mode can always take; without loop it
     * stops at the last page.
     */
    private fun showNextItem() {
        val realCurrentItem = mainAdapter.getRealCurrentItem()
        if (!mainAdapter.isLoopMode && realCurrentItem == mainAdapter.getRealCount() - 1) {
            return
        }
        val currentItem = mainViewPager.currentItem
        currentTranAction.startAction(currentItem,false,"autoplay")
        mainViewPager.setCurrentItem(currentItem + 1)
    }

    fun addPageView(view:View, index: Int){
        keepShownIndex { mainAdapter.addPageView(view, index) }
    }
    fun removePageView(view: View){
        keepShownIndex { mainAdapter.removePageView(view) }
    }

    private var keepingShownIndex = false

    /**
     * Pages join or leave a shown pager (items loaded later): it lays them out and the dots count
     * them. In loop mode a position's page depends on the count, so the shown index is kept, as
     * without loop; that jump is no change and no transition.
     */
    private fun keepShownIndex(changePages: () -> Unit) {
        // The real index is read before the list changes because afterwards the same position maps
        // to another page. Example: with 3 pages at position 20482 the real index is 1; with a
        // fourth page 20482 gives 2, so the pager moves to getLoopSelectItem(1) = 20481.
        val realCurrentItem = mainAdapter.getRealCurrentItem()
        changePages()
        mainAdapter.notifyDataSetChanged()
        if (mainAdapter.isLoopMode) {
            val loopSelectItem = mainAdapter.getLoopSelectItem(realCurrentItem)
            currentTranAction.hostStartPosition = loopSelectItem
            // True only while setCurrentItem runs, so only a selection dispatched inside that call
            // is hidden from onChange.
            keepingShownIndex = true
            mainViewPager.setCurrentItem(loopSelectItem, false)
            keepingShownIndex = false
        }
        mIndicatorLayout.invalidate()
    }

    fun updateIndicator(){
        if (mIndicatorLayout.visibility == View.VISIBLE) {
            hideIndicator()
            showIndicator()
        }
    }

    fun showIndicator() {
        // Vertical puts a narrow column on the right edge, horizontal a short strip along the
        // bottom, each inset by the same margin.
        mIndicatorLayout.setViewPager(mainViewPager)
        mIndicatorLayout.setRadius(UniUtil.value2px(8) / 2)
        if (mainViewPager.orientation == ViewPager2.ORIENTATION_VERTICAL) {
            val layoutParams = LayoutParams(UniUtil.value2px(10).toInt(), LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.RIGHT
            layoutParams.rightMargin = UniUtil.value2px(10).toInt()
            mIndicatorLayout.setVertical(true)
            mIndicatorLayout.layoutParams = layoutParams
        } else {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UniUtil.value2px(10).toInt())
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.bottomMargin = UniUtil.value2px(10).toInt()
            mIndicatorLayout.setVertical(false)
            mIndicatorLayout.layoutParams = layoutParams
        }
        mIndicatorLayout.visibility = VISIBLE
    }

    fun hideIndicator() {
        mIndicatorLayout.visibility = GONE
    }

    var currentTranAction = TranAction()

    /**
     * One scroll from start to idle: startAction records where and why it began,
     * updateScrollRecord turns pager offsets into pixels from that start, and finishAction reports
     * the end once.
     */
    class TranAction {
        var hostStartPosition = 0
        var hostRadio = 0f
        var currentRadio = 0f
        var isNegative = false
        var actionStateIng = false
        var hostSource =""
        fun startAction(startPosition: Int, force: Boolean = false, source: String) {
            // A running action is kept unless forced, so its base does not move mid-scroll.
            if (actionStateIng && !force) {
                return
            }
            hostStartPosition = startPosition
            actionStateIng = true
            hostRadio = 0.0f
            hostSource = source
        }

        fun finishAction(endPosition: Int, tranListener: Swiper2TransitionListener?) {
            // A finish without a running action is ignored, giving one onAnimFinish per start.
            if (!actionStateIng) {
                return
            } else {
                actionStateIng = false
            }
            if (tranListener != null) {
                tranListener.onAnimFinish(endPosition,hostSource)
            }
        }

        fun updateScrollRecord(
            updatePosition: Int,
            updateRadio: Float,
            viewPager: ViewPager2,
            tranListener: Swiper2TransitionListener?
        ) {
            // ViewPager2 reports the page left of or above the view plus a 0..1 fraction. Example:
            // start 20482, width 1080: position 20482 with 0.25 gives 270; swiping back, 20481
            // with 0.75 gives (-1+0.75)*1080 = -270.
            val i = updatePosition - hostStartPosition

            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                val d: Double = (i.toDouble() + updateRadio) * viewPager.width

                if (tranListener != null) {
                    tranListener.onTransition(d.toFloat(), 0f)
                }
            } else {
                val d: Double = (i.toDouble() + updateRadio) * viewPager.height
                if (tranListener != null) {
                    tranListener.onTransition(0f, d.toFloat())
                }
            }
        }

        private fun calcCurrentOffset(viewPager: ViewPager2): Double {
            val currentRadio: Double = if (isNegative) {
                currentRadio - 1.0
            } else {
                currentRadio.toDouble()
            }
            val eachPageWH: Int = if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                viewPager.width
            } else {
                viewPager.height
            }
            return currentRadio * eachPageWH
        }
    }

    var resetViewPager2Index = -1


    /**
     * On: over-scroll on the pager and its inner RecyclerView, with a glow that skips small pulls;
     * off: no over-scroll effect on either.
     */
    fun setRebound(rebound: Boolean) {
        if (rebound) {
            mainViewPager.overScrollMode = ViewPager2.OVER_SCROLL_ALWAYS
            val childAt = mainViewPager.getChildAt(0)
            if (childAt is RecyclerView) {
                childAt.setOverScrollMode(ViewPager2.OVER_SCROLL_ALWAYS)
                //边界波纹
                childAt.setEdgeEffectFactory(GlowingEdgeEffectFactory())
            }
        } else {
            mainViewPager.overScrollMode = ViewPager2.OVER_SCROLL_NEVER
            val childAt = mainViewPager.getChildAt(0)
            if (childAt is RecyclerView) {
                childAt.setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER)
            }
        }
    }

    fun setCircle(circular: Boolean) {
        if (circular) {
            // Runs later on the UI thread; isLoopMode is set before the jump so the loop count is
            // in place. Example: 3 pages on position 2 go to getLoopSelectItem(2) = 20480, since
            // 20480 % 3 = 2.
            mainViewPager.post(Runnable {
                mainAdapter.isLoopMode = circular
                val currentItem = mainViewPager.currentItem
                val loopSelectItem = mainAdapter.getLoopSelectItem(currentItem)
                mainViewPager.setCurrentItem(loopSelectItem,false)
                // Forced so the new position becomes the transition base even mid-action; the
                // source is empty.
                currentTranAction.startAction(loopSelectItem, true,"")
                mainAdapter.notifyDataSetChanged()
            })
        } else {
            mainViewPager.post(Runnable  {
                mainAdapter.isLoopMode = circular
                val realCurrentItem = mainAdapter.getRealCurrentItem()
                mainViewPager.setCurrentItem(realCurrentItem,false)
                currentTranAction.startAction(realCurrentItem, true,"")
                mainAdapter.notifyDataSetChanged()
            })
        }
    }

    /**
     * Acts only on a real change: the position is saved first because switching orientation can
     * leave the pager on another one, and the callback in init moves it back.
     */
    fun setVertical(vertical: Boolean) {
        val orientation = mainViewPager.orientation
        if (vertical && orientation != ViewPager2.ORIENTATION_VERTICAL
            || !vertical && orientation != ViewPager2.ORIENTATION_HORIZONTAL
        ) {
            resetViewPager2Index = mainViewPager.currentItem
            if (vertical) {
                mainViewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
            } else {
                mainViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            }
        }
    }

    fun startAutoScroll() {
        isAutoScroll = true
        mAutoScrollHandler.removeCallbacksAndMessages(null)
        mAutoScrollHandler.sendEmptyMessageDelayed(SCROLL_TO_NEXT, intervalTime)
    }

    fun pauseAutoScroll() {
        mAutoScrollHandler.removeCallbacksAndMessages(null)
    }

    fun stopAutoScroll() {
        isAutoScroll = false
        mAutoScrollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Loop mode compares real indexes and scrolls to the page's position near the middle of the
     * loop range; without loop it compares adapter positions. Both tag the action "autoplay".
     */
    fun setCurrent(current: Int) {
        Log.d("Swiper2View","mainAdapter.isLoopMode   == " + mainAdapter.isLoopMode)
        if (mainAdapter.isLoopMode) {
            if (mainAdapter.getRealCurrentItem() != current) {
                currentTranAction.startAction(mainViewPager.getCurrentItem(),false,"autoplay")
                val loopSelectItem = mainAdapter.getLoopSelectItem(current)
                mainViewPager.setCurrentItem(loopSelectItem, true)
            }
        } else {
            if (mainViewPager.getCurrentItem() != current) {
                currentTranAction.startAction(mainViewPager.getCurrentItem(),false,"autoplay")
                mainViewPager.setCurrentItem(current, true)
            }
        }
    }

    /**
     * The page shown first: set without animation, so no transition runs when the swiper opens.
     */
    fun setInitCurrent(current: Int) {
        mainViewPager.setCurrentItem(if (mainAdapter.isLoopMode) mainAdapter.getLoopSelectItem(current) else current, false)
    }

    fun setSwiperChangeListener(listener:Swiper2ChangeListener?){
        changeListener = listener
    }

    fun setSwiperTransitionListener(listener: Swiper2TransitionListener?) {
        transitionListener = listener
    }

    /**
     * true turns off touch swiping; setCurrent and autoplay still move the pager.
     */
    fun ableUserTouch(disableTouch: Boolean) {
        mainViewPager.isUserInputEnabled = !disableTouch
    }

    fun setIndicatorColor(indicatorColor: Int) {
        mIndicatorLayout?.setPageColor(indicatorColor)
        mIndicatorLayout?.forceLayout()
        mIndicatorLayout?.requestLayout()
    }

    fun setIndicatorActiveColor(activeColor: Int) {
        mIndicatorLayout?.setFillColor(activeColor)
        mIndicatorLayout?.forceLayout()
        mIndicatorLayout?.requestLayout()
    }

    fun destroy(){
        stopAutoScroll()
    }
}
