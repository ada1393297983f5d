/*
 * Page-level event helper: besides accepting the page types in TYPES, it turns callbacks from an
 * attached scroller into scroll and reach-bottom dispatches. setRootScrollView is the only way to
 * attach or swap the scroller, and destroy detaches it before the listeners are cleared.
 */
package io.dcloud.uniapp.appframe.common

import android.view.ViewGroup
import io.dcloud.uniapp.appframe.constant.PageEventTypes
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.PageEvent
import io.dcloud.uniapp.runtime.PageScrollEvent
import io.dcloud.uniapp.ui.view.scroller.IScrollerView
import io.dcloud.uniapp.util.UniUtil

/**
 * Page events; the page's root scroll-view, once set, feeds onPageScroll (scrollTop in dip) and
 * onReachBottom.
 */
class PageEventHelper(appid: String, single: Boolean) : EventHelper<Event>(appid, single) {
    var rootScrollView: IScrollerView? = null
        private set

    /**
     * Last y seen, in px, reset to 0 with each new scroller, so a new scroller's first report at 0
     * is not dispatched.
     */
    private var lastScrollTop = 0

    private val scrollListener = object : IScrollerView.ScrollViewListener {
        override fun onScrollChanged(scrollView: ViewGroup, x: Int, y: Int, deltaX: Int, deltaY: Int, isTouch: Boolean) {
            // the scroller tells a set scrollTop twice (on the scroll and after it): the page scrolled once
            if (y == lastScrollTop) return
            lastScrollTop = y
            // The event is only built and dispatched when someone listens; y is converted from px
            // to dip first.
            if (containsEvent(PageEventTypes.EVENT_ON_PAGE_SCROLL)) {
                dispatchEvent(PageEventTypes.EVENT_ON_PAGE_SCROLL, PageScrollEvent(PageEventTypes.EVENT_ON_PAGE_SCROLL, UniUtil.px2dip(y)))
            }
        }

        override fun onScrollStopped(scrollView: ViewGroup, x: Int, y: Int) {}

        override fun onScrollToUpper(scrollView: ViewGroup, x: Int, y: Int, direction: String) {}

        override fun onScrollToLower(scrollView: ViewGroup, x: Int, y: Int, direction: String) {
            // Dispatched whether or not a listener exists; with none, invokeListeners finds no
            // list and reports false.
            dispatchEvent(PageEventTypes.EVENT_ON_REACH_BOTTOM, PageEvent(PageEventTypes.EVENT_ON_REACH_BOTTOM))
        }
    }

    fun setRootScrollView(view: IScrollerView?) {
        // The old scroller is detached first so it stops feeding this helper; passing null only
        // detaches.
        rootScrollView?.removeScrollViewListener(scrollListener)
        rootScrollView = view
        lastScrollTop = 0
        view?.addScrollViewListener(scrollListener)
    }

    override fun belongToEvent(eventType: String): Boolean = eventType in TYPES

    override fun destroy() {
        // Detaching before super.destroy keeps late scroll callbacks away from the cleared
        // registry.
        setRootScrollView(null)
        super.destroy()
    }

    companion object {
        private val TYPES = setOf(
            PageEventTypes.EVENT_ON_CONTAINER_CREATED, PageEventTypes.EVENT_ON_CLOSE, PageEventTypes.EVENT_ON_HIDE,
            PageEventTypes.EVENT_ON_READY, PageEventTypes.EVENT_ON_RESIZE, PageEventTypes.EVENT_ON_SHOW,
            PageEventTypes.EVENT_ON_NAVIGATIONBAR_BUTTON_TAP, PageEventTypes.EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CHANGED,
            PageEventTypes.EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CLICKED, PageEventTypes.EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CONFIRMED,
            PageEventTypes.EVENT_ON_PAGE_SCROLL, PageEventTypes.EVENT_ON_REACH_BOTTOM, PageEventTypes.EVENT_ON_PULL_DOWN_REFRESH,
            PageEventTypes.EVENT_ON_WEBVIEW_SERVICE_MESSAGE, PageEventTypes.EVENT_ON_TAB_ITEM_TAP
        )
    }
}
