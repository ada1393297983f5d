/*
 * Builds a scrolling list whose host is either a bare UniRecyclerView or, when the
 * "refresherEnabled" attribute is present, a BounceSmartRecyclerView container that wraps one.
 * Attribute updates are mapped onto orientation, scrolling, scroll bars, rebound and programmatic
 * scrolling, and scroll callbacks from the recycler come back as scroll, scrollend, scrolltoupper
 * and scrolltolower events. initComponentView must run before anything else, because it sets
 * mRealView, scrollListener and orientation, and every later method reads them. Child views are
 * not added directly: renders are wrapped in onBatchStart/onBatchComplete, and then setListData is
 * called. Layout params turn each child's absolute position into a margin measured from the end of
 * the previous sibling.
 */
package io.dcloud.uniapp.ui.component.list

import android.content.Context
import android.content.res.TypedArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.dcloud.uniapp.R
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.runtime.ScrollEvent
import io.dcloud.uniapp.runtime.ScrollEventDetail
import io.dcloud.uniapp.runtime.ScrollToLowerEvent
import io.dcloud.uniapp.runtime.ScrollToLowerEventDetail
import io.dcloud.uniapp.runtime.ScrollToUpperEvent
import io.dcloud.uniapp.runtime.ScrollToUpperEventDetail
import io.dcloud.uniapp.ui.component.BasicScrollContaierComponent
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.component.refresh.CustomRefreshHeader
import io.dcloud.uniapp.ui.component.refresh.DefaultRefreshHeader
import io.dcloud.uniapp.ui.view.list.IRecyclerViewScrollListener
import io.dcloud.uniapp.ui.view.list.UniRecyclerView
import io.dcloud.uniapp.ui.view.list.UniRecyclerViewOnScrollListener
import io.dcloud.uniapp.ui.view.refresh.wrapper.BounceSmartRecyclerView
import io.dcloud.uniapp.util.UniUtil
import org.xmlpull.v1.XmlPullParser
import kotlin.math.roundToInt

class ListViewComponent(
    proxy: PageProxy, componentData: IComponentData
) : BasicScrollContaierComponent<ViewGroup>(proxy, componentData), IRecyclerViewScrollListener, RecyclerView.ChildDrawingOrderCallback {

    private val TAG: String = "list-view"
    /**
     * The recycler that actually scrolls: the container's innerView when wrapped, otherwise the
     * host itself. It is cleared in destroy, so every use goes through a safe call.
     */
    private var mRealView: UniRecyclerView? = null

    /**
     * Read by the scroll bar, padding, layout param, scroll event and scroll-into-view code, so it
     * must match the axis the recycler was given.
     */
    private var orientation = RecyclerView.VERTICAL

    private var scrollX = false
    private var scrollY = true
    private var scrollListener: UniRecyclerViewOnScrollListener? = null
    private var isScrollWithAnimation = false
    private var showScrollBar = false
    /**
     * Times in milliseconds of the last scrolltolower and scrolltoupper dispatch. Zero means
     * nothing has been sent yet, so the first edge event always goes out.
     */
    var sendBottomTime = 0L
    var sendTopTime = 0L

    /**
     * Kept so that setListOrientation can apply the same rebound setting again after the axis
     * changes.
     */
    private var rebound = true

    override fun initComponentView(context: Context): ViewGroup {

        if(attrs == null) {
            orientation =
                RecyclerView.VERTICAL
        } else {
            if(attrs.containsKey("scrollX")) {
                scrollX = UniUtil.getBoolean(
                    attrs["scrollX"],
                    false
                )
            }
            if(attrs.containsKey("scrollY")) {
                scrollY = UniUtil.getBoolean(
                    attrs["scrollY"],
                    true
                )
            }
            // The condition reduces to !scrollX, so the list is horizontal only when scrollX is
            // true, whatever scrollY is.
            orientation =
                if(scrollY && !scrollX || !scrollX) RecyclerView.VERTICAL
                else RecyclerView.HORIZONTAL
        }
        // Created before the branch because both paths register it. It takes this component as its
        // callback target for the onScroll* methods below.
        scrollListener = UniRecyclerViewOnScrollListener(this)

        val recyclerView: UniRecyclerView

        // Only the key's presence decides whether to wrap the list. Whether refresh is actually
        // enabled comes from refresherEnabled.
        val containRefreshAttr = attrs.containsKey("refresherEnabled")
        var view: ViewGroup
        if(containRefreshAttr) {
            val parent = BounceSmartRecyclerView(context, id, orientation)
            recyclerView = parent.innerView
            recyclerView.initRecyclerView(this, orientation)
            recyclerView.addOnScrollListener(scrollListener!!)
            parent.setEnableRefresh(refresherEnabled)
            parent.setEnableOverScrollDrag(true)
            parent.setEnableOverScrollBounce(true)
            // Same drag rate, 550 rebound duration and 1.3 decelerate factor that setRebound
            // applies again for vertical lists.
            parent.setDragRate(1.0f)
            parent.setReboundDuration(550)
            parent.setReboundInterpolator(DecelerateInterpolator(1.3f))

            view = parent
            mRealView = recyclerView
        } else {
            recyclerView = getRecyclerView(context)
            recyclerView.initRecyclerView(this, orientation)
            recyclerView.addOnScrollListener(scrollListener!!)
            view = recyclerView
            mRealView = recyclerView
        }


        // With both axes off the view is still built, but scrolling is disabled.
        if(!scrollY && !scrollX) {
            mRealView?.setEnableScroll(false)
        }

        // This component supplies the drawing order, and onGetChildDrawingOrder returns each index
        // unchanged.
        mRealView?.setChildDrawingOrderCallback(this)
        return view
    }

    private val realView: UniRecyclerView?
        get() = mRealView


    /**
     * Builds the bare recycler from a layout resource's attribute set, so that scroll bars can be
     * set up as if the view had been inflated from XML.
     */
    private fun getRecyclerView(context: Context): UniRecyclerView {
        val recyclerView: UniRecyclerView
        if (R.layout.dcloud_recycler_layout != 0) {
            val parser = context.resources.getXml(R.layout.dcloud_recycler_layout)
            val attributeSet = Xml.asAttributeSet(parser)
            var type: Int
            // Advances the parser to the first start tag so the attribute set reflects the root
            // element. It stops at the end of the document, or on a parser exception, which is
            // printed.
            while (true) {
                try {
                    type = parser.next()
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
                if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT) {
                    break
                }
            }
            recyclerView = UniRecyclerView(context, id, attributeSet)
            recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            // 反射调用 initializeScrollbars 初始化滚动条
            try {
                // initializeScrollbars is called with a null TypedArray. Any failure is printed
                // and ignored, and the recycler keeps its default scroll bar state.
                val m = View::class.java.getDeclaredMethod("initializeScrollbars", TypedArray::class.java)
                m.isAccessible = true
                m.invoke(recyclerView, null as TypedArray?)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only the bar on the current scroll axis is enabled. showScrollBar can switch it off
            // later.
            if (orientation == RecyclerView.VERTICAL) {
                recyclerView.isVerticalScrollBarEnabled = true
            } else {
                recyclerView.isHorizontalScrollBarEnabled = true
            }
        } else {
            recyclerView = UniRecyclerView(context, id)
        }
        // Over-scroll starts out always on. setRebound may switch it to NEVER later.
        recyclerView.overScrollMode = View.OVER_SCROLL_ALWAYS

        return recyclerView
    }

    /**
     * Children held in mRefreshs are skipped here, so a refresh header never becomes a list item.
     */
    override fun createChildViewAt(child: IComponent?) {
        if (mRefreshs.contains(child)) {
            return
        }
        super.createChildViewAt(child)
    }
    /**
     * Returns true for each key handled here. Any other key is passed to the superclass.
     */
    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "scrollable" -> {
                realView?.setEnableScroll(UniUtil.getBoolean(value, true))
                return true
            }
            "rebound" -> {
                val rebound = UniUtil.getBoolean(value, true)
                setRebound(rebound)
                return true
            }
            "upperThreshold" -> {
                // Converted to pixels with 50 passed as the fallback, then stored on the scroll
                // listener.
                val upperThreshold =
                    UniUtil.value2px(value, 50.0f)
                setUpperThreshold(upperThreshold)
                return true
            }
            "lowerThreshold" -> {
                val lowerThreshold =
                    UniUtil.value2px(value, 50.0f)
                setLowerThreshold(lowerThreshold)
                return true
            }
            "scrollX" -> {
                // The current value is the fallback, and the orientation is recomputed only on a
                // real change, so repeated identical updates don't reset the recycler.
                val scrollX = UniUtil.getBoolean(
                    value,
                    this.scrollX
                )
                if (this.scrollX != scrollX) {
                    this.scrollX = scrollX
                    setListOrientation()
                }
                return true
            }
            "scrollY" -> {
                val scrollY = UniUtil.getBoolean(
                    value,
                    this.scrollY
                )
                if (this.scrollY != scrollY) {
                    this.scrollY = scrollY
                    setListOrientation()
                }
                return true
            }
            "scrollTop" -> { // 滚动到哪
                // A null string is ignored inside setScrollTop, so the list stays where it is.
                val scrollTopStr = UniUtil.getString(value)
                setScrollTop(scrollTopStr)
                return true
            }
            "scrollLeft" -> {
                val scrollLeftStr = UniUtil.getString(value)
                setScrollLeft(scrollLeftStr)
                return true
            }
            "showScrollbar" -> {
                showScrollBar(UniUtil.getBoolean(value, true))
                return true
            }
            "scrollWithAnimation" -> { //是否带动画
                setScrollWithAnimation(UniUtil.getBoolean(value, false))
                return true
            }
            "scrollIntoView" -> {
                val scrollIntoViewStr = UniUtil.getString(value)
                setScrollIntoView(scrollIntoViewStr?:"")
                return true
            }
        }
        return super.setAttrProperty(key, value)
    }


    /**
     * scrollY alone decides vertical, even when scrollX is also true. Horizontal needs scrollX
     * without scrollY, and with both off scrolling stops but the old orientation stays. Scrolling
     * is turned back on if it was disabled. Rebound is applied again because the container's
     * over-scroll setup depends on the axis. The scroll bar flag is applied again so the bar
     * follows the new axis.
     */
    private fun setListOrientation() {
        val realView = this.realView
        if(realView != null) {
            if((scrollX && scrollY) || scrollY) {
                orientation = RecyclerView.VERTICAL
                if(!realView.isEnableScroll) {
                    realView.setEnableScroll(true)
                }
                realView.setOrientation(orientation)
                setRebound(rebound)
            } else if(scrollX) {
                orientation = RecyclerView.HORIZONTAL
                if(!realView.isEnableScroll) {
                    realView.setEnableScroll(true)
                }
                realView.setOrientation(orientation)
                setRebound(rebound)
            } else {
                realView.setEnableScroll(false)
            }
            showScrollBar(showScrollBar)
        }

    }

    private fun setScrollTop(scrollTopStr: String?) {
        if(scrollTopStr != null) {
            // Scrolls only vertically, with x fixed at 0. It animates only if scrollWithAnimation
            // was set earlier and passes 200, the same as the other programmatic scrolls.
            realView?.scrollToContentOffset(
                0.0,
                UniUtil.getFloat(scrollTopStr),
                isScrollWithAnimation,
                200
            )
        }
    }

    private fun setScrollLeft(scrollLeftStr: String?) {
        if(scrollLeftStr != null) {
            realView?.scrollToContentOffset(
                UniUtil.getFloat(scrollLeftStr),
                0.0,
                isScrollWithAnimation,
                200
            )
        }
    }

    /**
     * The flag is stored so setListOrientation can apply it again. Only the bar on the current
     * axis is changed.
     */
    private fun showScrollBar(isShowScrollBar: Boolean) {
        showScrollBar = isShowScrollBar
        if(orientation == RecyclerView.VERTICAL) {
            realView?.isVerticalScrollBarEnabled = isShowScrollBar
        } else {
            realView?.isHorizontalScrollBarEnabled = isShowScrollBar
        }
    }

    private fun setScrollWithAnimation(isAnimation: Boolean) {
        isScrollWithAnimation = isAnimation
    }

    /**
     * The index into getChildren is used as the item position: the second argument for vertical
     * lists, the first for horizontal ones. If no child matches, indexOf(null) gives -1, and one
     * retry is posted to the recycler's queue with loop false, so there are at most two attempts.
     */
    private fun setScrollIntoView(id: String,loop:Boolean = true) {
        realView?.apply {
            var component = getListItemComponentById(id)
            val index = getChildren().indexOf(component)
            if(index >= 0) {
                if(orientation == RecyclerView.VERTICAL) {
                    scrollToIndex(
                        0,
                        index,
                        isScrollWithAnimation,
                        200
                    )
                } else {
                    scrollToIndex(
                        index,
                        0,
                        isScrollWithAnimation,
                        200
                    )
                }
            } else {
                // 子组件尚未就绪时延迟重试一次
                post{
                    if (loop){
                        setScrollIntoView(id, false)
                    }
                }
            }
        }
    }



    /**
     * Returns the first match in child order, checking the component id before the "id" attribute.
     * Returns null if nothing matches.
     */
    private fun getListItemComponentById(id: String): IComponent? {
        getChildren().forEach {
            if(it.id == id) {
                return it
            }
            if(it.componentData.attrsMap.has("id") && UniUtil.getString(it.componentData.attrsMap["id"]) == id) {
                return it
            }
        }
        return null;
    }

    /**
     * Existing params are reused and resized. For RecyclerView params, the position on the scroll
     * axis becomes the gap after the previous sibling. Example: the previous child has layoutY 100
     * and height 50, so it ends at 150; a child at y 160 gets topMargin 10. The first child, or
     * one not found among the children, keeps its absolute offset, and the cross-axis margin stays
     * absolute.
     */
    override fun getChildLayoutParams(
        child: IComponent, childView: View, x: Int, y: Int, layoutWidth: Int, layoutHeight: Int
    ): ViewGroup.LayoutParams {
        var layoutParams = childView.layoutParams
        if(layoutParams == null) {
            layoutParams =
                RecyclerView.LayoutParams(layoutWidth, layoutHeight)
        } else {
            layoutParams.width = layoutWidth
            layoutParams.height = layoutHeight
        }
        var top = y
        var left = x
        if(layoutParams is RecyclerView.LayoutParams) {
            val index = getChildren().indexOf(child)
            if(index > 0) {
                val preChild = getChildAt(index - 1)
                if(preChild != null) {
                    if(orientation == RecyclerView.VERTICAL) {
                        top =
                            top - (preChild.componentData.layoutY + preChild.componentData.layoutHeight).roundToInt()
                    } else {
                        left =
                            left - (preChild.componentData.layoutX + preChild.componentData.layoutWidth).roundToInt()
                    }
                }
            }
            layoutParams.topMargin = top
            layoutParams.leftMargin = left
        }
        return layoutParams
    }

    override fun onRenderStart() {
        realView?.apply {
            onBatchStart()
        }
    }

    /**
     * onBatchComplete runs before setListData, so the data is handed over only after the batch is
     * closed.
     */
    override fun onRenderFinish() {
        realView?.apply {
            onBatchComplete()
            setListData()
        }
    }

    private fun setUpperThreshold(upperThreshold: Float) {
        scrollListener?.upperThreshold = upperThreshold
    }

    private fun setLowerThreshold(bottomDistance: Float) {
        scrollListener?.lowerThreshold = bottomDistance
    }

    /**
     * The flag is stored only when a host view exists. In the container, vertical lists use its
     * over-scroll drag and bounce. Horizontal lists turn those off and use the inner recycler's
     * overScrollMode instead. A bare recycler uses only its overScrollMode.
     */
    private fun setRebound(rebound: Boolean) {
        hostView?.apply {
            this@ListViewComponent.rebound = rebound
            if (this is BounceSmartRecyclerView) {
                if (orientation == RecyclerView.VERTICAL) {
                    setEnableOverScrollDrag(rebound)
                    setEnableOverScrollBounce(rebound)
                    setDragRate(1.0f)
                    setReboundDuration(550)
                    setReboundInterpolator(DecelerateInterpolator(1.3f))
                } else {
                    if (isEnableOverScrollDrag()) {
                        setEnableOverScrollDrag(false)
                        setEnableOverScrollBounce(false)
                    }
                    innerView.overScrollMode = if (rebound) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
                }
            } else {
                realView?.overScrollMode = if (rebound) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
            }

        }
    }

    /**
     * Only CustomRefreshHeader makes this return true. DefaultRefreshHeader gets its listener and
     * header set up, but the method still returns false. Header setup is deferred 100 ms with
     * postDelayed.
     */
    override fun checkRefreshOrLoading(child: Any?): Boolean {
        val hostView = this.hostView ?: return false
        var isChildRefresh = false
        if (hostView is BounceSmartRecyclerView) {
            val parent = hostView
            if (child is CustomRefreshHeader) {
                // Forced to 10 for custom headers and used below as the trigger height.
                refresherThreshold = 10.0f
                parent.setOnRefreshListener(child as OnRefreshListener)
                parent.postDelayed({
                    /**
                     * 针对自定义刷新头，根据子节点高度计算触发刷新高度比例与最大拉动高度比例
                     */
                    child.initContentView()
                    // 子节点高度
                    val childHeight = child.childComponent.layoutHeight
                    // 刷新头实际触发刷新的高度比例
                    var triggerHeightRate: Float
                    // 刷新头实际拉动的最大高度比例
                    var maxDragRate = 2.5f
                    // Example: a child 50 high gives a trigger rate of 10/50 = 0.2, and a max drag
                    // distance of 100 gives a max drag rate of 2.0. If the max drag distance is
                    // not above 0, the rate stays 2.5. Heights of 1 or less use a trigger rate of
                    // 1.0.
                    if (childHeight > 1) {
                        triggerHeightRate = refresherThreshold / childHeight.toFloat()
                        if (refresherMaxDragDistance > 0) {
                            maxDragRate = refresherMaxDragDistance / childHeight.toFloat()
                        }
                    } else {
                        triggerHeightRate = 1.0f
                    }

                    // 更新背景色、触发比例、最大拉动比例、刷新头高度
                    parent.setRefresherBackground(refresherBackground)
                    parent.setHeaderTriggerRate(triggerHeightRate)
                    parent.setHeaderMaxDragRate(maxDragRate)
                    parent.setRefreshHeader(child as RefreshHeader, -1, childHeight)

                    // 自动刷新
                    if (refresherTriggered && pageShowFinish) {
                        parent.autoRefresh()
                    }
                }, 100)
                isChildRefresh = true
            } else if (child is DefaultRefreshHeader) {
                parent.setOnRefreshListener(child as OnRefreshListener)
                parent.postDelayed({
                    parent.setRefresherBackground(refresherBackground)
                    parent.setRefreshHeader(child as RefreshHeader, -1, child.refreshHeight)

                    // 自动刷新
                    if (refresherTriggered && pageShowFinish) {
                        parent.autoRefresh()
                    }
                }, 100)
            }
        }
        return isChildRefresh
    }

    /**
     * scrollTop and scrollLeft are written into the attributes without rendering, so later reads
     * match the live offset. The event is sent whether or not anything listens.
     */
    override fun onScrollChanged(recyclerView:UniRecyclerView, x: Int, y: Int, deltaX: Int, deltaY: Int) {
        realView?.apply {
            val scrollEvent: ScrollEvent = getScrollEvent(x, y, deltaX, deltaY, "scroll")
            val attrs = mapOf(
                "scrollTop" to scrollEvent.detail.scrollTop,
                "scrollLeft" to scrollEvent.detail.scrollLeft
            )
            componentData.updateAttrsWithoutRender(attrs)
            sendEvent(scrollEvent.type, scrollEvent)
        }
    }

    /**
     * Built only when a scrollend listener exists, with both deltas 0.
     */
    override fun onScrollStopped(recyclerView:UniRecyclerView, x: Int, y: Int) {
        if(realView != null && containsEvent("scrollend")) {
            val scrollEvent: ScrollEvent = getScrollEvent(
                x,
                y,
                0,
                0,
                "scrollend"
            )
            sendEvent("scrollend", scrollEvent)
        }
    }

    override fun onScrollToUpper(recyclerView: UniRecyclerView,x: Int, y: Int, direction: String) {
        if(realView == null) {
            return
        }

        // 将多次调用控制到一次调用
        var currentTime: Long = System.currentTimeMillis()
        // A 50 ms throttle, with the timestamp moved only when an event is sent. Example: calls at
        // 0, 30 and 60 ms after a first send yield events at the first call and at 60 ms only.
        if(sendTopTime == 0L || (currentTime - sendTopTime) > 50) {
            sendTopTime = currentTime
            val scrollToUpperEvent = ScrollToUpperEvent(
                "scrolltoupper",
                ScrollToUpperEventDetail(direction)
            )
            sendEvent("scrolltoupper", scrollToUpperEvent)
        }
    }

    override fun onScrollToLower(recyclerView: UniRecyclerView,x: Int, y: Int, direction: String) {
        if(realView == null) {
            return
        }
        val currentTime: Long = System.currentTimeMillis()
        // Same 50 ms throttle as scrolltoupper, but the event goes out through dispatchEvent.
        if(sendBottomTime == 0L || (currentTime - sendBottomTime) > 50) {
            sendBottomTime = currentTime
            val scrollToLowerEvent = ScrollToLowerEvent(
                "scrolltolower",
                ScrollToLowerEventDetail(direction)
            )
            dispatchEvent(scrollToLowerEvent.type, scrollToLowerEvent)

        }
    }

    /**
     * On the scroll axis, the passed coordinate is replaced by the recycler's content offset plus
     * its leading padding; the other axis keeps the passed value. If the recycler is gone, width
     * and height stay 0. Every value is converted with value2dip before going into the detail.
     */
    private fun getScrollEvent(x: Int, y: Int, dx: Int, dy: Int, eventName: String): ScrollEvent {
        var x = x
        var y = y
        val sd: ScrollEventDetail = ScrollEventDetail()
        var width = 0
        var height = 0
        realView?.apply {
            height = getScrollHeight()
            width = getScrollWidth()
            if(orientation == RecyclerView.VERTICAL) {
                y = contentOffsetY + paddingTop
            } else {
                x = contentOffsetX + paddingLeft
            }
        }
        sd.scrollTop = (UniUtil.value2dip(y))
        sd.scrollLeft = (UniUtil.value2dip(x))
        sd.scrollHeight = (UniUtil.value2dip(height))
        sd.scrollWidth = (UniUtil.value2dip(width))
        sd.deltaY = UniUtil.value2dip(dy)
        sd.deltaX = UniUtil.value2dip(dx)
        return ScrollEvent(eventName, sd)
    }

    /**
     * Only the offsets are applied, plus the trailing padding on the scroll axis: bottom padding
     * for vertical lists, right padding for horizontal ones.
     */
    override fun setHostPadding(
        leftPadding: Int, topPadding: Int, rightPadding: Int, bottomPadding: Int, leftOffset: Int, topOffset: Int, rightOffset: Int, bottomOffset: Int
    ) {
        if(orientation == RecyclerView.VERTICAL) {
            hostView?.setPadding(leftOffset,topOffset,rightOffset,bottomOffset + bottomPadding)
        } else {
            hostView?.setPadding(leftOffset,topOffset,rightOffset + rightPadding,bottomOffset)
        }
    }

    /**
     * Returns the recycler, which is the container's inner view when the list is wrapped.
     */
    override fun getInnerView(): View? {
        return realView
    }



    /**
     * The superclass runs first, while the references still exist. After that, the setters and
     * scroll methods do nothing, through their safe calls.
     */
    override fun destroy() {
        super.destroy()
        mRealView = null
        scrollListener = null
    }

    override fun scrollToTop() {
        realView?.scrollToTop()
    }

    override fun setCustomNestedScroll(isNested: Boolean) {
        realView?.setCustomNestedScroll(isNested)
    }

    override fun addSubView(child: View, index: Int) {
        // 不直接添加子视图
    }

    // the adapter takes a removed item's view out of the list
    override fun removeSubView(child: View) {}

    override fun onGetChildDrawingOrder(childCount: Int, index: Int): Int {
        // 保持子视图原有的绘制顺序
        return index
    }

}
