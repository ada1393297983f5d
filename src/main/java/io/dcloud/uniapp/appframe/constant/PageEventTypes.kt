/*
 * String names for page events: container creation, the page lifecycle, navigation bar button taps
 * and search input changes, clicks and confirms, page scrolling, reaching the bottom, pull-down
 * refresh, web view service messages and tab item taps. The close constant holds the value
 * onUnload, so closing a page or popup fires onUnload rather than a close event.
 */
package io.dcloud.uniapp.appframe.constant

object PageEventTypes {

    const val EVENT_ON_CONTAINER_CREATED = "onContainerCreated"

    //页面生命周期
    const val EVENT_ON_CLOSE = "onUnload"

    const val EVENT_ON_HIDE = "onHide"

    const val EVENT_ON_READY = "onReady"

    const val EVENT_ON_RESIZE = "onResize"

    const val EVENT_ON_SHOW = "onShow"

    // 导航栏事件
    const val EVENT_ON_NAVIGATIONBAR_BUTTON_TAP = "onNavigationBarButtonTap"

    const val EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CHANGED = "onNavigationBarSearchInputChanged"

    const val EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CLICKED = "onNavigationBarSearchInputClicked"

    const val EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CONFIRMED = "onNavigationBarSearchInputConfirmed"


    // 页面滚动
    const val EVENT_ON_PAGE_SCROLL = "onPageScroll"

    // 触底
    const val EVENT_ON_REACH_BOTTOM = "onReachBottom"

    // 下拉刷新
    const val EVENT_ON_PULL_DOWN_REFRESH = "onPullDownRefresh"


    const val EVENT_ON_WEBVIEW_SERVICE_MESSAGE = "onWebViewServiceMessage"

    // 点击 tab 项
    const val EVENT_ON_TAB_ITEM_TAP = "onTabItemTap"
}
