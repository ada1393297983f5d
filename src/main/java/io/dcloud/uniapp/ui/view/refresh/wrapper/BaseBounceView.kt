/*
 * Hosts a scrolling inner view inside a SwipeLayout that fills this FrameLayout, so
 * pull-to-refresh and load-more can wrap it. Nothing is built in the constructor; init must be
 * called first, and until then mSwipeLayout is null and every delegating method does nothing.
 * Attaching a refresh or loading component turns its feature on, adds the SwipeLayout's header or
 * footer if it has no parent, sizes it from the component and passes in the component's host view.
 * Removing the component or its layout reverses this and ends any pull in progress.
 */
package io.dcloud.uniapp.ui.view.refresh.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.view.refresh.LoadingLayout
import io.dcloud.uniapp.ui.view.refresh.RefreshLayout
import io.dcloud.uniapp.ui.view.refresh.core.SwipeLayout
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil

/**
 * 承载refresh-view和loading-load的弹性盒子类
 */
abstract class BaseBounceView<T : View?>(context: Context) : FrameLayout(context) {
    // 1 表示纵向
    private var mOrientation = 1
    /**
     * Null until init runs; each delegating method checks it and silently does nothing while it is
     * null.
     */
    protected var mSwipeLayout: SwipeLayout? = null
    /**
     * Holds whatever setInnerView returned; the innerView getter throws if read before init or
     * after a null result.
     */
    private var mInnerView: T? = null

    /**
     * Only the value 1 counts as vertical in isVertical; any other value is treated as horizontal.
     */
    constructor(context: Context, orientation: Int) : this(context) {
        mOrientation = orientation
    }

    val orientation: Int
        get() = mOrientation

    fun init(context: Context) {
        createBounceView(context)
    }

    val isVertical: Boolean
        get() = mOrientation == 1

    /**
     * 添加内部的scrollerview或者recyclerview
     */
    abstract fun setInnerView(context: Context): T
    open fun setOnRefreshListener(onRefreshListener: SwipeLayout.OnRefreshListener?) {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.setOnRefreshListener(onRefreshListener)
        }
    }

    open fun setOnLoadingListener(onLoadingListener: SwipeLayout.OnLoadingListener?) {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.setOnLoadingListener(onLoadingListener)
        }
    }

    open fun finishPullRefresh() {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.finishPullRefresh()
        }
    }

    open fun finishPullLoad() {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.finishPullLoad()
        }
    }

    open fun beginRefreshing() {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.beginRefreshing()
        }
    }

    /**
     * Builds the SwipeLayout, asks the subclass for the inner view, makes it the swipe target and
     * attaches the SwipeLayout at full size.
     */
    private fun createBounceView(context: Context): SwipeLayout? {
        mSwipeLayout = SwipeLayout(context)
        mSwipeLayout!!.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mInnerView = setInnerView(context)
        // On a null inner view the SwipeLayout stays assigned but is never added to this view, so
        // later delegating calls still reach a detached layout.
        if (mInnerView == null) return null
        mSwipeLayout!!.addTargetView(mInnerView)
        addView(
            mSwipeLayout,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return mSwipeLayout
    }

    val innerView: T
        get() = mInnerView!!

    open fun setHeaderView(refresh: IComponent) {
        setRefreshEnable(true)
        if (mSwipeLayout != null && mSwipeLayout!!.headerView != null) {
            val headerView = mSwipeLayout!!.headerView
            if (headerView!!.parent == null) {
                // The header starts at zero height; its real height comes from setRefreshHeight
                // below.
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0
                )
                mSwipeLayout!!.addView(headerView, params)
            }
            // The refresh distance is the component's own laid-out height, e.g. a 60 px tall
            // refresh component gives a 60 px header.
            mSwipeLayout!!.setRefreshHeight(refresh.getLayoutHeight())
            // set color
            val style = refresh.style
            val value = UniUtil.getString(style?.get("backgroundColor"), null)
            if (value != null && !TextUtils.isEmpty(value)) {
                val color = ResourceUtils.getColor(value)
                // A color result of 0 is not applied, so an unparsable or zero color leaves the
                // current background unchanged.
                if (color != 0) {
                    mSwipeLayout!!.setRefreshBgColor(color)
                }
            }
            headerView.setRefreshView(refresh.hostView)
        }
    }

    /**
     * A null component still enables load-more and attaches the footer, but sets no height, color
     * or content.
     */
    open fun setFooterView(loading: IComponent?) {
        // 设置可以加载更多
        setLoadmoreEnable(true)
        if (mSwipeLayout != null && mSwipeLayout!!.footerView != null) {
            val footerView = mSwipeLayout!!.footerView
            if (footerView!!.parent == null) {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0
                )
                // Pinned to the bottom so the footer grows up from the lower edge of the
                // SwipeLayout.
                params.gravity = Gravity.BOTTOM
                mSwipeLayout!!.addView(footerView, params)
            }
            if (loading != null) {
                mSwipeLayout!!.setLoadingHeight(loading.getLayoutHeight())
                // set color
                val style = loading.style
                val value = UniUtil.getString(style?.get("backgroundColor"), null)
                if (value != null && !TextUtils.isEmpty(value)) {
                    val color = ResourceUtils.getColor(value)
                    if (color != 0) {
                        mSwipeLayout!!.setLoadingBgColor(color)
                    }
                }
                footerView.setRefreshView(loading.hostView)
            }
        }
    }

    /**
     * Disables load-more, collapses the footer to zero height, detaches the component's host view
     * and ends any pending load.
     */
    open fun removeFooterView(loading: IComponent) {
        setLoadmoreEnable(false)
        if (mSwipeLayout != null && mSwipeLayout!!.footerView != null) {
            mSwipeLayout!!.setLoadingHeight(0)
            mSwipeLayout!!.footerView!!.removeView(loading.hostView)
            mSwipeLayout!!.finishPullLoad()
        }
    }

    /**
     * Mirror of removeFooterView for the refresh header.
     */
    open fun removeHeaderView(refresh: IComponent) {
        setRefreshEnable(false)
        if (mSwipeLayout != null && mSwipeLayout!!.headerView != null) {
            mSwipeLayout!!.setRefreshHeight(0)
            mSwipeLayout!!.headerView!!.removeView(refresh.hostView)
            mSwipeLayout!!.finishPullRefresh()
        }
    }

    open fun setRefreshEnable(enable: Boolean) {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.setPullRefreshEnable(enable)
        }
    }

    open fun setLoadmoreEnable(enable: Boolean) {
        if (mSwipeLayout != null) {
            mSwipeLayout!!.setPullLoadEnable(enable)
        }
    }

    /**
     * LoadingLayout and RefreshLayout arguments are never removed themselves; instead the
     * SwipeLayout's footer or header is detached after its pull is finished and the feature
     * disabled.
     */
    override fun removeView(view: View?) {
        if (view is LoadingLayout) { // 移除加载更多
            finishPullLoad()
            setLoadmoreEnable(false)
            if (mSwipeLayout != null) {
                mSwipeLayout!!.removeView(mSwipeLayout!!.footerView)
            }
        } else if (view is RefreshLayout) { // 移除下拉刷新
            finishPullRefresh()
            setRefreshEnable(false)
            if (mSwipeLayout != null) {
                mSwipeLayout!!.removeView(mSwipeLayout!!.headerView)
            }
        } else {
            super.removeView(view)
        }
    }

    abstract fun onRefreshingComplete()
    abstract fun onLoadmoreComplete()
    val swipeLayout: SwipeLayout?
        get() = mSwipeLayout
}
