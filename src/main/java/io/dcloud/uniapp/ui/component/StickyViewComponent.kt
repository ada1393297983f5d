/*
 * Keeps a second UniStickyView as a pinned copy of this component's view, and shows it while the
 * parent scroller has scrolled past the component. onHostViewInitialized builds the copy hidden
 * and tied to the real view. When the parent is a ScrollerComponent, onFinishLayout places the
 * copy in the page container or the scroller's view. It then adds a scroll listener that toggles
 * the copy by comparing scroll y with the component's layoutY. The "refresh" attribute and destroy
 * drive the copy's refresh state.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.view.refresh.wrapper.BounceSmartScrollerView
import io.dcloud.uniapp.ui.view.scroller.IScrollerView
import io.dcloud.uniapp.ui.view.sticky.UniStickyView
import io.dcloud.uniapp.util.UniUtil

class StickyViewComponent(proxy: PageProxy, componentData: IComponentData) : BasicContainerComponent<UniStickyView>(proxy, componentData) {
    private lateinit var mStickyView :UniStickyView
    /**
     * True while the copy is shown, so each visibility change happens only when the offset crosses
     * layoutY.
     */
    private var mStickyFlag :Boolean  = false
    // Kept so destroy can take the copy's scroll listener off the scroller again.
    private var mScrollerView: IScrollerView? = null
    private var mScrollListener: IScrollerView.ScrollViewListener? = null
    override fun initComponentView(context: Context): UniStickyView {
        return UniStickyView(context)
    }

    override fun onHostViewInitialized(view: UniStickyView) {
        view.run {
            context.let {
                mStickyView = UniStickyView(it).run {
                    // A fresh view id lets a bounce scroller find the copy as its fixed header.
                    this.id = ViewCompat.generateViewId()
                    this.visibility = View.GONE
                    this.setRealView(view)
                    this
                }
            }
        }
    }

    override fun onFinishLayout() {
        val parent = mParent
        if (parent  is ScrollerComponent) {
            // Added once: a later layout pass finds the copy already placed and listening.
            if (mStickyView.parent != null) return
            // A scroller with no parent of its own puts the copy in the page's container view,
            // sized to this component's layout.
            if (parent.mParent == null) {
                parent.proxy.containerView?.run {
                    addView(mStickyView,ViewGroup.LayoutParams(layoutWidth,layoutHeight))
                }
            } else {
                parent.hostView?.run {
                    addView(mStickyView,ViewGroup.LayoutParams(layoutWidth,layoutHeight))
                    // Bounce scrollers register the copy as a fixed header and take their inner
                    // view as the refresh content.
                    if (this is BounceSmartScrollerView) {
                        this.setFixedHeaderViewId(mStickyView.id)
                        this.setRefreshContent(this.innerView)
                    }
                }
            }
            mScrollerView = parent.mScrollerView
            parent.mScrollerView?.addScrollViewListener(object : IScrollerView.ScrollViewListener {
                override fun onScrollChanged(scrollView: ViewGroup, x: Int, y: Int, deltaX: Int, deltaY: Int, isTouch: Boolean) {
                    // With layoutY 400, y 401 shows the copy; at exactly 400 the first check sets
                    // the flag and the second clears it, so the copy ends hidden.
                    if (!mStickyFlag && y >= componentData.layoutY) {
                        mStickyFlag = true
                        mStickyView.visibility = View.VISIBLE
                    }
                    if (mStickyFlag && y <= componentData.layoutY) {
                        mStickyFlag = false
                        mStickyView.visibility = View.GONE
                    }
                }

                override fun onScrollStopped(scrollView: ViewGroup, x: Int, y: Int) {
                }

                override fun onScrollToLower(scrollView: ViewGroup, x: Int, y: Int, direction: String) {
                }

                override fun onScrollToUpper(scrollView: ViewGroup, x: Int, y: Int, direction: String) {
                }
            }.also { mScrollListener = it })
        }
    }

    /**
     * The copy lives outside this component's view, in the page container or the scroller, so it
     * is taken out here with its scroll listener and its redraw loop.
     */
    override fun destroy() {
        mScrollListener?.let { mScrollerView?.removeScrollViewListener(it) }
        // Checked because destroy can run before onHostViewInitialized has built the copy.
        if (::mStickyView.isInitialized) {
            mStickyView.setRefresh(false)
            (mStickyView.parent as? ViewGroup)?.removeView(mStickyView)
        }
        super.destroy()
    }

    fun setRefresh(value:Boolean) {
        // Needs mStickyView to be built already; before onHostViewInitialized, the lateinit access
        // throws.
        mStickyView.setRefresh(value)
    }

    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        if (key == "refresh") {
            // UniUtil.getBoolean is given false as its fallback for the "refresh" value.
            setRefresh(UniUtil.getBoolean(value,false))
            return true
        }
        return super.setAttrProperty(key, value)
    }

}
