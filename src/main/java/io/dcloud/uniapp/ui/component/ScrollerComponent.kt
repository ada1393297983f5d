/*
 * Hosts scroll-view content by choosing one of three scroller views when the view is first built:
 * a horizontal scroller, a vertical bounce wrapper that can show a refresh header, or a plain
 * vertical scroller. A UniView is placed inside the chosen scroller, and every child view is added
 * to that inner view and positioned with UniView.LayoutParams. Scroll callbacks from mScrollerView
 * write scrollTop and scrollLeft back into the component data and become scroll, scrollend,
 * scrolltoupper and scrolltolower events. Attribute setters forward to mScrollerView, so they only
 * take effect once initComponentView has assigned it. Refresh headers are wired through
 * checkRefreshOrLoading after a 100 ms delay on the main thread. destroy unregisters the
 * navigation-bar double-click listener.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uniapp.runtime.ScrollEvent
import io.dcloud.uniapp.runtime.ScrollEventDetail
import io.dcloud.uniapp.runtime.ScrollToLowerEvent
import io.dcloud.uniapp.runtime.ScrollToLowerEventDetail
import io.dcloud.uniapp.runtime.ScrollToUpperEvent
import io.dcloud.uniapp.runtime.ScrollToUpperEventDetail
import io.dcloud.uniapp.ui.component.refresh.CustomRefreshHeader
import io.dcloud.uniapp.ui.component.refresh.DefaultRefreshHeader
import io.dcloud.uniapp.ui.view.UniView
import io.dcloud.uniapp.ui.view.refresh.wrapper.BounceSmartScrollerView
import io.dcloud.uniapp.ui.view.scroller.IScrollerView
import io.dcloud.uniapp.ui.view.scroller.UniHorizontalScrollerView
import io.dcloud.uniapp.ui.view.scroller.UniScrollerView
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.UniUtil

/**
 * 支持横向、纵向滚动
 * 1.不同的滚动方向会对应渲染不同的实现对象，横向使用`UniHorizontalScrollerView`，
 * 纵向带下拉刷新的使用BounceSmartScrollerView，无下拉刷新的使用UniScrollerView
 * 2.ScrollerComponent提供一个RealView供子控件添加进去使用其定位参数。
 */
class ScrollerComponent(proxy: PageProxy, componentData: IComponentData) :
    BasicScrollContaierComponent<ViewGroup>(proxy, componentData),
    Scrollable {

    /**
     * The content container that holds all child views, created in initComponentView. destroy sets
     * it to null, after which addSubView and removeSubView do nothing.
     */
    var mRealView: ViewGroup? = null

    fun getRealView(): View? = mRealView

    /**
     * Stays VERTICAL unless the horizontal branch runs. setShowScrollbar, setRebound,
     * setHostPadding and getScrollEvent all branch on it.
     */
    var mOrientation = RecyclerView.VERTICAL

    /**
     * For the bounce wrapper this is the wrapper's innerView, not hostView, so programmatic
     * scrolling and listeners target the inner scroller.
     */
    var mScrollerView: IScrollerView? = null

    /**
     * Read by doubleClickCallback at click time, so turning enableBackToTop off takes effect
     * without unregistering the listener.
     */
    private var mCanScroll2Top: Boolean = false

    /**
     * Main-looper handler, created on first use, that runs the delayed refresh-header setup in
     * checkRefreshOrLoading.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Cached result of getChildrenLayoutTopOffset. A value of 0 means it has not been computed
     * yet.
     */
    private var mChildrenLayoutOffset = 0

    /**
     * Keyed map of sticky components exposed through getStickMap. In this class it is only
     * cleared, in destroy.
     */
    private val mStickyMap: MutableMap<String, MutableMap<String, IComponent>> = mutableMapOf()

    override fun getStickMap(): Map<String, MutableMap<String, IComponent>> {
        return mStickyMap
    }

    /**
     * 监听导航栏双击事件
     *
     *  滚回顶部
     */
    val doubleClickCallback = {
        if (mCanScroll2Top) {
            // Only an inner UniScrollerView reacts to this, so horizontal scrollers ignore the
            // double click.
            scrollToTop()
        }
    }

    override fun initComponentView(context: Context): ViewGroup {
        // Vertical is the default whenever attrs is null or neither scroll flag changes it.
        var tempOrientation = "vertical"
        // scroll-view scroll-x="true" scroll-y="true" 时，横向滚动
        attrs?.let { attr ->
            val scrollX = if (attr.containsKey("scrollX")) UniUtil.getBoolean(attr["scrollX"], false) else false
            // scrollYDisabled is the negation of the attribute, so it is true only when scroll-y is
            // explicitly false. Horizontal is chosen whenever scrollX is true, even if scroll-y is
            // also true.
            val scrollYDisabled = if (attr.containsKey("scrollY")) !UniUtil.getBoolean(attr["scrollY"], true) else false
            // Example: scrollX absent and scrollY="false" enters this branch but still yields
            // "vertical", because only a true scrollX selects horizontal.
            if (scrollYDisabled || scrollX) {
                tempOrientation = if (scrollX) "horizontal" else "vertical"
            }
        }

        val result: ViewGroup
        if (tempOrientation == "horizontal") {
            mOrientation = RecyclerView.HORIZONTAL

            val horizontalScrollerView = UniHorizontalScrollerView(context, id)
            horizontalScrollerView.overScrollMode = View.OVER_SCROLL_ALWAYS
            result = horizontalScrollerView
            mScrollerView = horizontalScrollerView
        } else {
            // The bounce wrapper is chosen when the refresherEnabled key is present, even if its
            // value is false. In that case refresh is off but overscroll drag and bounce stay on.
            if (attrs!!.containsKey("refresherEnabled")) {
                val refreshEnabled = UniUtil.getBoolean(attrs!!["refresherEnabled"], false)
                mOrientation = RecyclerView.VERTICAL
                val smartView = BounceSmartScrollerView(context, id, this, mOrientation)
                smartView.setEnableRefresh(refreshEnabled)
                smartView.setEnableOverScrollDrag(true)
                smartView.setEnableOverScrollBounce(true)
                smartView.setDragRate(1f)
                // These rebound settings (550 ms duration, interpolator factor 1.3) match the
                // values setRebound reapplies.
                smartView.setReboundDuration(550)
                smartView.setReboundInterpolator(DecelerateInterpolator(1.3f))
                result = smartView
                mScrollerView = smartView.innerView
            } else {
                val uniScrollerView = UniScrollerView(context, id)
                uniScrollerView.overScrollMode = View.OVER_SCROLL_ALWAYS
                result = uniScrollerView
                mScrollerView = uniScrollerView
            }
        }
        // Each branch above assigns mScrollerView, so the non-null assertion holds here.
        mScrollerView!!.addScrollViewListener(object : IScrollerView.ScrollViewListener {
            override fun onScrollChanged(
                scrollView: ViewGroup,
                x: Int,
                y: Int,
                deltaX: Int,
                deltaY: Int,
                isTouch: Boolean
            ) {
                getInnerView()?.run {
                    val event = getScrollEvent(x, y, deltaX, deltaY, "scroll")
                    // Stores the current position, converted to dip, on every scroll callback,
                    // including non-touch ones. The scroll event itself is only sent for touch
                    // scrolling.
                    componentData.updateAttrsWithoutRender(
                        mapOf(
                            "scrollTop" to event.detail.scrollTop,
                            "scrollLeft" to event.detail.scrollLeft
                        )
                    )
                    // 触摸滑动才触发scroll事件
                    if (isTouch) {
                        sendEvent("scroll", event)
                    }
                }

            }

            override fun onScrollStopped(scrollView: ViewGroup, x: Int, y: Int) {
                getInnerView()?.run {
                    // The scrollend event is only built when a listener for it has been
                    // registered.
                    if (containsEvent("scrollend")) {
                        sendEvent("scrollend", getScrollEvent(x, y, "scrollend"))
                    }
                }
            }

            override// 滚动到顶部/左边，会触发 scrolltoupper 事件
            fun onScrollToUpper(scrollView: ViewGroup, x: Int, y: Int, direction: String) {
                // The direction string from the scroller is passed through unchanged as the event
                // detail.
                val upperEvent = ScrollToUpperEvent(
                    "scrolltoupper",
                    ScrollToUpperEventDetail(direction)
                )
                sendEvent("scrolltoupper", upperEvent)
            }

            override// 滚动到底部/右边，会触发 scrolltolower 事件
            fun onScrollToLower(scrollView: ViewGroup, x: Int, y: Int, direction: String) {
                val lowerEvent = ScrollToLowerEvent(
                    "scrolltolower",
                    ScrollToLowerEventDetail(direction)
                )
                sendEvent("scrolltolower", lowerEvent)
            }
        })
        // The horizontal branch uses WRAP_CONTENT so the content can grow wider than the viewport.
        // The vertical branch uses MATCH_PARENT. updateComponentLayout later sets minimum sizes on
        // this view.
        mRealView = UniView(context)
        // 横向滚动
        if (tempOrientation == "horizontal") {
            mScrollerView?.getScrollerView()
                ?.addView(mRealView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT))
        } else {
            mScrollerView?.getScrollerView()
                ?.addView(mRealView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT))
        }

        return result
    }

    override fun addSubView(child: View, index: Int) {
        // A View can have only one parent, so the child is detached from its old parent before
        // being added here.
        if (child.parent != null) {
            (child.parent as ViewGroup).removeView(child)
        }
        mRealView?.let {
            var _index = index
            // An index past the end becomes an append. Example: with 3 children, index 5 is
            // changed to -1 and the child goes last.
            if (_index >= it.childCount) {
                _index = -1
            }
            if (_index == -1) {
                it.addView(child)
            } else {
                it.addView(child, _index)
            }
        }
    }

    // Children sit in mRealView, not in the host view, so they are removed from there.
    override fun removeSubView(child: View) {
        mRealView?.removeView(child)
    }

    override fun getChildLayoutParams(
        child: IComponent, childView: View,
        x: Int,
        y: Int,
        layoutWidth: Int,
        layoutHeight: Int
    ): ViewGroup.LayoutParams {
        // An existing LayoutParams object is reused. Only UniView.LayoutParams carries the x/y
        // position; any other type gets only width and height.
        var layoutParams = childView.layoutParams

        if (layoutParams == null) {
            layoutParams = UniView.LayoutParams(layoutWidth, layoutHeight, x, y)
        } else {
            layoutParams.height = layoutHeight
            layoutParams.width = layoutWidth
        }
        if(layoutParams is UniView.LayoutParams){
            layoutParams.y = y
            layoutParams.x = x
        }
        return layoutParams!!
    }

    override fun addEvent(type: String) {
        // The nested-scroll listener is attached only when the inner view is one of the two plain
        // scroller types. The event type is still passed to super in every case.
        if (type == "startnestedscroll") {
            getInnerView()?.let {
                if (it is UniScrollerView) {
                    it.setParentNestedScrollListener(this)
                } else if (it is UniHorizontalScrollerView) {
                    it.setParentNestedScrollListener(this)
                }
            }
        }
        super.addEvent(type)
    }

    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        // Keys handled here return true and skip super; every other key falls through to
        // super.setAttrProperty.
        when (key) {
            "upperThreshold" -> {
                // A missing or unparsable threshold becomes 0.
                val upperThreshold = UniUtil.getFloat(value, 0f)
                setUpperThreshold(upperThreshold)
                return true
            }
            "lowerThreshold" -> {
                val lowerThreshold = UniUtil.getFloat(value, 0f)
                setLowerThreshold(lowerThreshold)
                return true
            }
            "scrollTop" -> {
                // The raw string is converted to pixels by value2px inside setScrollTop. A null
                // string changes nothing.
                val scrollTop = UniUtil.getString(value)
                setScrollTop(scrollTop)
                return true
            }
            "scrollLeft" -> {
                val scrollLeft = UniUtil.getString(value)
                setScrollLeft(scrollLeft)
                return true
            }
            "scrollWithAnimation" -> {
                val scrollWithAnimation = UniUtil.getBoolean(value, false)
                setScrollWithAnimation(scrollWithAnimation)
                return true
            }
            "scrollIntoView" -> {
                // A null id is passed on as an empty string.
                var id: String? =  UniUtil.getString(value)
                setScrollIntoView(id ?: "")
                return true
            }
            "enableBackToTop" -> {
                // The current flag is the fallback, so an unparsable value keeps the existing
                // setting.
                setEnableBackToTop(UniUtil.getBoolean(value, mCanScroll2Top))
                return true
            }
            "showScrollbar" -> {
                setShowScrollbar(UniUtil.getBoolean(value, false))
                return true
            }
            // 是否启用弹性动画
            "rebound" -> {
                // The raw value is passed on, and setRebound treats a null or unparsable value as
                // true.
                setRebound(value)
                return true
            }
        }
        return super.setAttrProperty(key, value)
    }


    /*-------------------------属性-----------------------*/
    /*-------------------------属性-----------------------*/

    private fun setUpperThreshold(value: Float) {
        mScrollerView?.setUpperLength(value)
    }

    private fun setLowerThreshold(value: Float) {
        mScrollerView?.setLowwerLength(value)
    }

    private fun setScrollTop(value: String?) {
        value?.run {
            mScrollerView?.setScrollTop(UniUtil.value2px(this))
        }
    }

    private fun setScrollLeft(value: String?) {
        value?.run { mScrollerView?.setScrollLeft(UniUtil.value2px(this)) }
    }

    private fun setScrollWithAnimation(value: Boolean) {
        mScrollerView?.setScrollWithAnimation(value)
    }

    /**
     * 滚动到指定id所在组件的位置
     * @param id
     */
    fun setScrollIntoView(id: String) {
        // Registers a callback rather than scrolling immediately. The component is looked up by id
        // when the scroller calls back, and an unknown id does nothing. pType 0 scrolls without
        // animation. pType 1 reads the animated flag from pArgs, defaulting to false.
        mScrollerView?.setScrollIntoView(object : ICallBack {
            override fun onCallBack(pType: Int, pArgs: Any?): Any? {
                val child = getComponentById(id)
                when (pType) {
                    0 -> {
                        child?.let {
                            // 初始定位默认不需要动画
                            scrollTo(child, mapOf("animated" to false))
                        }
                    }
                    1 -> {
                        child?.let {
                            scrollTo(
                                child, mapOf("animated" to
                                        UniUtil.getBoolean(pArgs, false))
                            )
                        }
                    }
                }

                return null
            }
        })
    }

    fun setEnableBackToTop(toTop: Boolean) {
        // The flag is stored before the listener is added, so the callback sees the new value. The
        // same lambda instance is removed in destroy.
        mCanScroll2Top = toTop
        proxy.addNavigationBarDoubleClickListener(doubleClickCallback)
    }

    /**
     * 是否显示滚动条
     *
     * @param show
     */
    fun setShowScrollbar(show: Boolean) {
        // The flags are set on hostView, which for the refresh layout is the bounce wrapper rather
        // than its inner scroller.
        if (mOrientation == RecyclerView.VERTICAL) {
            hostView?.isVerticalScrollBarEnabled = show
        } else {
            hostView?.isHorizontalScrollBarEnabled = show
        }
    }

    /**
     * 是否启用弹性动画
     * @param bounces
     */
    fun setRebound(bounces: Any?) {
        // Null or unparsable input counts as true, so rebound stays on.
        val rebound = UniUtil.getBoolean(bounces, true)
        if (mOrientation == RecyclerView.VERTICAL) {

            // On the bounce wrapper, rebound switches drag and bounce together. Plain scrollers
            // instead switch overScrollMode between ALWAYS and NEVER.
            if(hostView is BounceSmartScrollerView){
                (hostView as? BounceSmartScrollerView)?.run {
                    //回弹&下拉效果
                    setEnableOverScrollDrag(rebound)
                    setEnableOverScrollBounce(rebound)
                    //-------------其他属性，先保持默认-------
                    setDragRate(1f)        //拉出高度的倍率(相对Header)，用于跟手动画
                    setReboundDuration(550)//回弹动画时长
                    setReboundInterpolator(DecelerateInterpolator(1.3f))   //回弹动画插值器
                }
            }else{
                getInnerView()?.overScrollMode = if(rebound) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
            }
        } else {
            getInnerView()?.overScrollMode = if(rebound) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
        }
    }

    /*-------------------------滚动相关-----------------------*/
    /*-------------------------滚动相关-----------------------*/
    /**
     * 滚回顶部
     */
    override fun scrollToTop() {
        // Only a UniScrollerView inner view supports this; other inner views ignore the call.
        if (getInnerView() is UniScrollerView) {
            (getInnerView() as UniScrollerView).scrollToTop()
        }
    }

    override fun scrollTo(component: IComponent, options: Map<String, Any?>?) {

        // With null options the scroll is animated with offset 0. An offset that fails to parse is
        // logged and left at 0.
        var offset = 0f
        var animated = true
        if (options != null) {
            val _offset = UniUtil.getString(options["offset"])
            animated = UniUtil.getBoolean(options["animated"], true)
            try {
                if (_offset != null) {
                    offset = UniUtil.getFloat(_offset.toFloat())
                }
            } catch (e: Exception) {
                LogUtils.e("Float parseFloat error :" + e.message)
            }
        }
        // The target is the child's absolute position relative to this component's absolute
        // position, in layout units. Both values go through value2px below.
        var targetScrollY = component.absoluteY - absoluteY
        var targetScrollX = component.absoluteX - absoluteX

        if(isLayoutRTL){
            // RTL 模式下 scroll direction 应为 rtl
            val realView = getHostView()!!
            // The target is mirrored for RTL: child width minus relative x minus viewport width.
            // Example: childWidth 1000, relative x 300, measuredWidth 400 gives 300.
            if (realView.childCount > 0) {
                val childWidth = realView.getChildAt(0).width
                val realViewWidth = realView.measuredWidth
                targetScrollX = childWidth - (component.absoluteX - absoluteX) - realViewWidth
            }
            // In RTL the offset is negated as well.
            offset = -offset
        }

        if (mScrollerView != null) {
            // scrollBy receives a delta: target pixels minus the current scroll plus the offset,
            // and the offset is added on both axes. Example: target Y 500 px, scrollY 200, offset
            // 20 px gives a vertical delta of 320.
            mScrollerView?.scrollBy(UniUtil.value2px(targetScrollX).toInt() - mScrollerView!!.getScrollerView().scrollX + UniUtil.value2px(offset).toInt(),
                UniUtil.value2px(targetScrollY).toInt() - mScrollerView!!.getScrollerView().scrollY + UniUtil.value2px(offset).toInt(),
                animated)
        }
    }

    override fun getScrollY(): Int {
        // Reads from the inner view, so the bounce wrapper's own scroll is never reported. Returns
        // 0 when there is no view.
        getInnerView()?.run {
            return this.scrollY
        }
        return 0
    }

    override fun getScrollX(): Int {
        getInnerView()?.run {
            return this.scrollX
        }
        return 0
    }

    override fun getOrientation(): Int {
        return mOrientation
    }

    override fun isScrollable(): Boolean {
        // Returns false until initComponentView has set mScrollerView.
        if(mScrollerView != null){
            return mScrollerView!!.isScrollable()
        }
        return false
    }


    fun getScrollEvent(
        x: Int,
        y: Int,
        deltaX: Int,
        deltaY: Int,
        type: String
    ): ScrollEvent {
        // Only the main-axis coordinate is replaced by the inner view's live scroll position; the
        // cross axis keeps the value passed in. scrollHeight and scrollWidth stay 0 when there is
        // no scroller. All values leave converted by value2dip.
        var x = x
        var y = y
        var scrollHeight = 0
        var scrollWidth = 0

        getInnerView()?.run {
            if(mScrollerView != null) {
                scrollHeight = mScrollerView!!.getScrollHeight()
                scrollWidth = mScrollerView!!.getScrollWidth()
                if (mOrientation == RecyclerView.VERTICAL) {
                    y = this.scrollY
                } else {
                    x = this.scrollX
                }
            }
        }

        val scrollEventDetail = ScrollEventDetail()
        scrollEventDetail.scrollTop = UniUtil.value2dip(y)
        scrollEventDetail.scrollLeft = UniUtil.value2dip(x)
        scrollEventDetail.scrollHeight = UniUtil.value2dip(scrollHeight)
        scrollEventDetail.scrollWidth = UniUtil.value2dip(scrollWidth)
        scrollEventDetail.deltaY = UniUtil.value2dip(deltaY)
        scrollEventDetail.deltaX = UniUtil.value2dip(deltaX)

        return ScrollEvent(type, scrollEventDetail)
    }

    fun getScrollEvent(x: Int, y: Int, type: String): ScrollEvent {
        // Used for events that have no movement, such as scrollend, so both deltas are 0.
        return getScrollEvent(x, y, 0, 0 ,type)
    }

    /*-------------------------刷新相关-----------------------*/
    /*-------------------------刷新相关-----------------------*/

    override fun getInnerView(): ViewGroup? {
        // Unwraps the bounce wrapper to its innerView; any other host view is returned as-is,
        // including null.
        return hostView.run {
            if (this is BounceSmartScrollerView) {
                this.innerView
            } else {
                this
            }
        }
    }

    override fun checkRefreshOrLoading(child: Any?): Boolean {
        // Returns true only for a CustomRefreshHeader inside the bounce wrapper. A
        // DefaultRefreshHeader is still wired up but reports false.
        val hostView = hostView ?: return false
        var triggerRefresh = false
        if(hostView is BounceSmartScrollerView){
            if (child is CustomRefreshHeader) {
                triggerRefresh = true
                hostView.setOnRefreshListener(child)
                // The setup is deferred 100 ms on the main thread, so the header's layout height
                // is read after that delay.
                mHandler.postDelayed({
                    (child as CustomRefreshHeader).initContentView()
                    val refreshHeight = child.childComponent.getLayoutHeight()
                    var triggerRate = 1f
                    var maxDragRate = 2.5f
                    // Heights of 1 or less keep the defaults (1 and 2.5) and avoid dividing by
                    // zero. Example: threshold 45 with height 90 gives trigger rate 0.5, and max
                    // drag distance 180 gives max drag rate 2.
                    if (refreshHeight > 1) {
                        triggerRate = refresherThreshold / refreshHeight.toFloat()
                        if (refresherMaxDragDistance > 0) {
                            maxDragRate = refresherMaxDragDistance / refreshHeight.toFloat()
                        }
                    }
                    // 设置刷新组件的背景色
                    hostView.setRefresherBackground(refresherBackground)
                    hostView.setHeaderTriggerRate(triggerRate)
                    hostView.setHeaderMaxDragRate(maxDragRate)
                    hostView.setRefreshHeader(child, -1, refreshHeight)
                    var refresherTriggered = refresherTriggered
                    // An automatic refresh starts only when refresherTriggered is set and the page
                    // has finished showing.
                    if(refresherTriggered && pageShowFinish){
                        hostView.autoRefresh()
                    }
                }, 100)
            } else if (child is DefaultRefreshHeader) {
                hostView.setOnRefreshListener(child)
                mHandler.postDelayed({
                    // 设置刷新组件的背景色
                    hostView.setRefresherBackground(refresherBackground)
                    // The default header uses its own refreshHeight and leaves the trigger and
                    // drag rates unchanged.
                    hostView.setRefreshHeader(
                        child,
                        -1,
                        child.refreshHeight
                    )
                    if(refresherTriggered&& pageShowFinish){
                        hostView.autoRefresh()
                    }
                }, 100)
            }
        }
        return triggerRefresh
    }

    override fun updateComponentLayout(x: Int, y: Int, layoutWidth: Int, layoutHeight: Int) {
        super.updateComponentLayout(x, y, layoutWidth, layoutHeight)
        // Gives the content container at least the component's own size, so it fills the viewport
        // even when its children are smaller.
        mRealView?.apply {
            minimumHeight = layoutHeight
            minimumWidth = layoutWidth
        }
    }

    override fun getChildrenLayoutTopOffset(): Int {
        if (mChildrenLayoutOffset == 0) {
            val size = mRefreshs.size
            if (size > 0) {
                // Sums getLayoutTopOffsetForSibling over mRefreshs and caches the result. If the
                // sum is 0, it is recomputed on every call. Example: offsets 0 and 60 cache 60.
                for (index in 0 until size) {
                    val component = mRefreshs[index]
                    mChildrenLayoutOffset += component.getLayoutTopOffsetForSibling()
                }
            }
        }
        return mChildrenLayoutOffset
    }
    /*-------------------------sticky-header 样式-----------------------*/
    /*-------------------------sticky-header 样式-----------------------*/

    override fun bindStickStyle(component: IComponent){
    }

    override fun unbindStickStyle(component: IComponent){
    }

    override fun destroy() {
        // The sticky map is cleared before super.destroy. mRealView is nulled after it. The
        // double-click listener is removed using the same lambda instance that was registered.
        mStickyMap?.run {
            clear()
        }
        super.destroy()
        mRealView = null
        proxy.removeNavigationBarDoubleClickListener(doubleClickCallback)
    }

    override fun setHostPadding(
        leftPadding: Int,
        topPadding: Int,
        rightPadding: Int,
        bottomPadding: Int,
        leftOffset: Int,
        topOffset: Int,
        rightOffset: Int,
        bottomOffset: Int
    ) {
        // Only the offsets are applied, except on the main-axis end edge, which also gets its
        // padding. Example: vertical with bottomPadding 10 and bottomOffset 4 gives bottom 14,
        // while leftPadding is not used.
        if (mOrientation == RecyclerView.VERTICAL) {
            hostView?.setPadding(leftOffset, topOffset, rightOffset, bottomPadding + bottomOffset)
        } else {
            hostView?.setPadding(leftOffset, topOffset, rightPadding + rightOffset, bottomOffset)
        }
    }

    override fun setCustomNestedScroll(isNested: Boolean) {
        // The flag is set only when the inner view is a UniScrollerView or
        // UniHorizontalScrollerView; any other inner view is left unchanged.
        getInnerView()?.let {
            if (it is UniScrollerView) {
                it.customNestedScroll = isNested
            } else if (it is UniHorizontalScrollerView) {
                it.customNestedScroll = isNested
            }
        }
    }

}
