/*
 * Adds pull-to-refresh to a scrolling container. Attributes arrive through bindData and
 * setAttrProperty, are kept in fields, and are pushed to the host view when it is a
 * BaseSmartSwipeLayout. A header is either a DefaultRefreshHeader for the "black" or "white"
 * styles, or a CustomRefreshHeader wrapping a child placed in the "refresher" slot when the style
 * is "none"; checkRefreshOrLoading lets the subclass accept it. A refresherTriggered value set
 * before the page show animation ends is replayed through autoRefresh once it finishes.
 * Nested-scroll callbacks from vertical scroll views and recycler views with customNestedScroll
 * are forwarded to componentData.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.refresh.CustomRefreshHeader
import io.dcloud.uniapp.ui.component.refresh.DefaultRefreshHeader
import io.dcloud.uniapp.ui.view.list.UniRecyclerView
import io.dcloud.uniapp.ui.view.refresh.core.BaseSmartRefreshHeader
import io.dcloud.uniapp.ui.view.refresh.core.BaseSmartSwipeLayout
import io.dcloud.uniapp.ui.view.scroller.UniHorizontalScrollerView
import io.dcloud.uniapp.ui.view.scroller.UniScrollerView
import io.dcloud.uniapp.util.UniUtil

abstract class BasicScrollContaierComponent<T : ViewGroup>(
    proxy: PageProxy,
    componentData: IComponentData
) : BasicContainerComponent<T>(proxy, componentData), IParentNestedScrollListener {
    /**
     * Turns true when the page show animation ends; until then setRefresherTriggered records the
     * state but leaves the host view alone.
     */
    var pageShowFinish = false
    private var refreshHeader: BaseSmartRefreshHeader? = null
    internal var refresherEnabled = false
    internal var refresherTriggered = false
    private var refresherDefaultStyle = "black"
    /**
     * 45 converted to pixels by value2px, the same default that the refresherThreshold attribute
     * falls back to.
     */
    internal var refresherThreshold = UniUtil.value2px(45)
    /**
     * Stays -1 until a max drag distance is applied.
     */
    internal var refresherMaxDragDistance = -1f
    internal var refresherBackground = "transparent"

    init {
        // Registered at construction; when the show animation ends, a pending triggered refresh
        // starts if a header exists and the host is a swipe layout.
        proxy.addFrameViewEventListener(object : PageProxy.FrameViewEventListener {
            override fun onShowAnimationEnd() {
                pageShowFinish = true
                if (refresherTriggered && refreshHeader != null) {
                    val host = getHostView() as ViewGroup?
                    if (host is BaseSmartSwipeLayout<*>) {
                        host.autoRefresh()
                    }
                }
            }
        })
    }

    /**
     * Each recognised key returns true and all other keys go to the base class. Threshold, max
     * drag distance, default style and triggered are only applied while refresherEnabled is
     * already true, e.g. a threshold of 60 set while disabled is dropped and the default stays.
     */
    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "refresherEnabled" -> {
                setRefresherEnabled(io.dcloud.uniapp.util.UniUtil.getBoolean(value, refresherEnabled))
                return true
            }

            "refresherDefaultStyle" -> {
                setRefresherDefaultStyle(io.dcloud.uniapp.util.UniUtil.getString(value) ?: refresherDefaultStyle)
                return true
            }

            "refresherBackground" -> {
                setRefresherBackground(io.dcloud.uniapp.util.UniUtil.getString(value) ?: refresherBackground)
                return true
            }

            "refresherTriggered" -> {
                setRefresherTriggered(io.dcloud.uniapp.util.UniUtil.getBoolean(value, refresherTriggered))
                return true
            }

            "refresherThreshold" -> {
                // Unparsable threshold values fall back to 45; the max drag distance below falls
                // back to 0.
                setRefresherThreshold(io.dcloud.uniapp.util.UniUtil.getFloat(value, 45f))
                return true
            }

            "refresherMaxDragDistance" -> {
                setRefresherMaxDragDistance(io.dcloud.uniapp.util.UniUtil.getFloat(value, 0f))
                return true
            }

            "customNestedScroll" -> {
                setCustomNestedScroll(UniUtil.getBoolean(value, false))
                return true
            }
        }
        return super.setAttrProperty(key, value)
    }


    /**
     * 获取内部的view对象
     */
    abstract fun getInnerView(): View?

    /**
     * 滚动回顶部
     */
    abstract fun scrollToTop()

    /**
     * The enabled flag always reaches a swipe-layout host. For "black" or "white" the default
     * header is built through host.post, so it runs after the current message; with no host view
     * no header is built here, and style "none" leaves the header to addChildComponent.
     */
    private fun setRefresherEnabled(enabled: Boolean) {
        refresherEnabled = enabled
        val host = getHostView() as ViewGroup?
        if (host is BaseSmartSwipeLayout<*>) {
            host.setEnableRefresh(refresherEnabled)
        }
        if (refresherEnabled && (refresherDefaultStyle == "black"
                || refresherDefaultStyle == "white")
        ) {
            val host = getHostView() as ViewGroup?
            host?.post(Runnable {
                initDefaultRefreshHeader(
                    proxy.context,
                    refresherDefaultStyle
                )
            })
        }
    }

    /**
     * Ignored while the refresher is disabled; otherwise the value is converted to pixels and
     * pushed to a swipe-layout host.
     */
    private fun setRefresherThreshold(threshold: Float) {
        if (refresherEnabled) {
            this.refresherThreshold = io.dcloud.uniapp.util.UniUtil.value2px(threshold)
            val host = getHostView() as ViewGroup?
            if (host is BaseSmartSwipeLayout<*>) {
                host.setRefresherThreshold(this.refresherThreshold)
            }
        }
    }

    private fun setRefresherMaxDragDistance(maxDistance: Float) {
        if (refresherEnabled) {
            this.refresherMaxDragDistance = io.dcloud.uniapp.util.UniUtil.value2px(maxDistance)
            val host = getHostView() as ViewGroup?
            if (host is BaseSmartSwipeLayout<*>) {
                host.setRefresherMaxDragDistance(refresherMaxDragDistance)
            }
        }
    }

    /**
     * refresherEnabled and the style are read from attrsMap before super.bindData runs, so both
     * are set before any base-class binding.
     */
    override fun bindData() {
        refresherEnabled = io.dcloud.uniapp.util.UniUtil.getBoolean(
            componentData.attrsMap.get("refresherEnabled"),
            false
        )
        val style = io.dcloud.uniapp.util.UniUtil.getString(
            componentData.attrsMap.get("refresherDefaultStyle"),
            "black"
        )
        // getString can return null, in which case the current style is kept.
        if (style != null) {
            refresherDefaultStyle = style
        }
        super.bindData()
    }

    /**
     * Unlike setRefresherEnabled, the default header is built immediately here; other style values
     * are stored without building a header.
     */
    private fun setRefresherDefaultStyle(refresherDefaultStyle: String) {
        if (refresherEnabled) {
            this.refresherDefaultStyle = refresherDefaultStyle
            if ("black" == refresherDefaultStyle || "white" == refresherDefaultStyle) {
                initDefaultRefreshHeader(proxy.context, refresherDefaultStyle)
            }
        }
    }

    /**
     * Replaces any earlier header; the result of checkRefreshOrLoading is not used on this path.
     */
    private fun initDefaultRefreshHeader(context: Context, style: String) {
        refreshHeader = DefaultRefreshHeader(context, style, this)
        checkRefreshOrLoading(refreshHeader)
    }

    /**
     * The background is always stored but only reaches the host once a header exists and the host
     * is a swipe layout.
     */
    private fun setRefresherBackground(refresherBackground: String) {
        this.refresherBackground = refresherBackground
        val host = getHostView() as ViewGroup?
        if (host is BaseSmartSwipeLayout<*>) {
            if (refreshHeader != null) host.setRefresherBackground(
                refresherBackground
            )
        }
    }

    /**
     * While enabled, the value is compared with the header's own flag, so repeating a value does
     * nothing. With a swipe-layout host after page show: refreshing plus false calls
     * finishRefresh; not refreshing plus true scrolls to the top if needed and calls autoRefresh.
     * Before the page show ends only the flags change, and onShowAnimationEnd replays true.
     */
    private fun setRefresherTriggered(refresherTriggered: Boolean) {
        if (refresherEnabled) {
            this.refresherTriggered = refresherTriggered
            if (refreshHeader != null) {
                // 和head的状态一样
                if (refreshHeader!!.refresherTriggered == refresherTriggered) return
                refreshHeader!!.refresherTriggered = refresherTriggered
                val host = getHostView() as ViewGroup?
                if (host != null && pageShowFinish) {
                    if (host is BaseSmartSwipeLayout<*>) {
                        if (host.isRefreshing()) {
                            if (!refresherTriggered) host.finishRefresh()
                        } else {
                            if (refresherTriggered) {
                                val inner = getInnerView()
                                if (inner != null) {
                                    // canScrollVertically(-1) is true when the content is not at
                                    // its top, so it is scrolled back before the refresh starts.
                                    if (inner.canScrollVertically(-1)) {
                                        scrollToTop()
                                    }

                                    host.autoRefresh()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the subclass accepts the given header; a custom header that is rejected
     * leaves its slot child as an ordinary child.
     */
    abstract fun checkRefreshOrLoading(child: Any?): Boolean

    override fun addChildComponent(child: IComponent, realIndex: Int) {

        // A custom header is only built when refresherEnabled is true and the style is "none" at
        // the moment the slot child is added.
        if (refresherEnabled) {
            val slot = io.dcloud.uniapp.util.UniUtil.getString(
                child.componentData.attrsMap.get("slot")
            )
            if (slot != null && refresherDefaultStyle == "none" && slot == "refresher") {
                refreshHeader = CustomRefreshHeader(proxy.context, child, this)
                if (checkRefreshOrLoading(refreshHeader)) {
                    // 创建headHost
                    if ((!child.hasHostView() || child.componentData.lazy)) {
                        child.componentData.lazy = false
                        proxy.createHostViewRecursive(id, child.id)
                    }
                    // Recorded so that getChildrenLayoutTopOffset includes this header's offset.
                    mRefreshs.add(child)
                }
            }
        }
        // The slot child joins mChildren in every case, header or not.
        super.addChildComponent(child, realIndex)
    }


    abstract fun setCustomNestedScroll(isNested: Boolean)


    val mRefreshs: MutableList<IComponent> = arrayListOf()

    /**
     * Cached sum of the refresh headers' offsets; 0 means not yet computed.
     */
    private var mChildrenLayoutOffset = 0

    /**
     * Sums getLayoutTopOffsetForSibling over mRefreshs, e.g. headers reporting 30 and 20 give 50,
     * which is cached and then returned without asking the headers again. While the total is 0 it
     * is recomputed on every call.
     */
    override fun getChildrenLayoutTopOffset(): Int {
        //多个refresh时还需要进行叠加
        if (mChildrenLayoutOffset == 0) {
            val refreshSize = mRefreshs.size
            if (refreshSize > 0) {
                for (i in 0 until refreshSize) {
                    mChildrenLayoutOffset += mRefreshs.get(i).getLayoutTopOffsetForSibling()
                }
            }
        }
        return mChildrenLayoutOffset
    }

    /**
     * Only a UniScrollerView or a vertical UniRecyclerView with customNestedScroll can start;
     * horizontal scrollers and other views return false. The view's id goes to
     * componentData.startNestedScroll, which makes the final decision.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        var customNestedScroll: Boolean = false
        var componentId: String = ""

        when (target) {
            is UniScrollerView -> {
                // scroller-view
                customNestedScroll = target.customNestedScroll
                componentId = target.componentId
            }

            is UniHorizontalScrollerView -> {
                // 水平滚动不处理
            }

            is UniRecyclerView -> {
                // 仅处理垂直方向
                if (target.orientation == LinearLayoutManager.VERTICAL) {
                    customNestedScroll = target.customNestedScroll
                    componentId = target.recyclerId
                }

            }
        }
        if (customNestedScroll) {
            return componentData.startNestedScroll(componentId)
        }
        return false
    }

    /**
     * The deltas and callback are passed unchanged to componentData.
     */
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        callback: (Int, Int) -> Unit
    ) {
        componentData.nestedPreScroll(dx, dy, callback)
    }

    /**
     * The stop is forwarded to componentData regardless of the target view.
     */
    override fun onStopNestedScroll(target: View) {
        componentData.stopNestedScroll()
    }

}
