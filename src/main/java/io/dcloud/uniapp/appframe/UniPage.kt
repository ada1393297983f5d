/*
 * Holds one page's state: the native document, the frame view and navigation bar built when its
 * first activity arrives, event listeners, loaded fonts, and timing figures read from
 * AppTimeTrace. Showing and closing go through the app's activity manager. Work that touches views
 * is posted to the UI queue, and viewToTempFilePath sends its callbacks back on the DOM queue.
 * destroy tears everything down once and ignores later calls.
 */
package io.dcloud.uniapp.appframe

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.activity.UniPageActivity
import io.dcloud.uniapp.appframe.common.PageEventHelper
import io.dcloud.uniapp.appframe.constant.PageEventTypes
import io.dcloud.uniapp.appframe.ui.NavigationBarView
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.dom.DomUtil
import io.dcloud.uniapp.dom.UniNativeDocument
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IDocument
import io.dcloud.uniapp.runtime.INavigationBar
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.ITabsNode
import io.dcloud.uniapp.runtime.NavigationBarButtonTapEvent
import io.dcloud.uniapp.runtime.NavigationBarSearchInputEvent
import io.dcloud.uniapp.runtime.PageEvent
import io.dcloud.uniapp.runtime.PageScrollEvent
import io.dcloud.uniapp.runtime.ResizeEvent
import io.dcloud.uniapp.runtime.WebViewServiceMessageEvent
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.TypeFaceUtil
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uniapp.util.ViewUtils
import io.dcloud.uts.UniCallbackWrapper
import java.io.File
import java.lang.ref.WeakReference

/**
 * A page of the app: its document, its frame (with the navigation bar unless the style says
 * "custom") and its events. It is shown and closed through the app's UniActivityManager.
 */
open class UniPage(
    val app: IApp,
    override var pageUrl: String?,
    override val pageId: String,
    val pageStyle: Map<String, Any>
) : IPage {
    val appid: String
        get() = app.appid

    override val type: IPage.Type
        get() = IPage.Type.DEFALUT

    /**
     * Derived from pageId alone, so the same id always yields the same view id.
     */
    val containerViewId = ("pageContainer_$pageId").hashCode()

    override var containerView: View? = null

    /**
     * Built with the app's singleThread setting. It holds the listeners and the root scroll view
     * that viewToTempFilePath reads.
     */
    override val pageEventHelper = PageEventHelper(app.appid, app.appConfig.singleThread)

    override val document: UniNativeDocument = UniNativeDocument(this)

    override var navigationBar: INavigationBar? = null

    override var tabsNode: ITabsNode? = null

    override var animDuration: Long = 0

    override var animationOption: Map<String, Any?>? = null

    override var isDestroy = false

    /**
     * Set through setChild; UniPageManager.topPage skips pages that have it set.
     */
    private var child = false

    /**
     * Pages shown inside this one (tab pages).
     */
    val childPages = mutableListOf<IPage>()

    /**
     * Held weakly so the page does not keep a finished activity alive; getPageActivity returns
     * null once that activity is collected.
     */
    private var pageActivityRef: WeakReference<UniPageActivity>? = null

    /**
     * Keeps insertion order; TypeFaceUtil.loadFontFaceImpl fills it from loadFontFace.
     */
    override val fonts: MutableMap<String, Typeface?> = LinkedHashMap()

    /**
     * Looked up on every read, so the figures below always come from the current trace record for
     * this page.
     */
    private val timeInfo: AppTimeTrace.PageTimeInfo
        get() = AppTimeTrace.getAppTimeInfo(appid).getPageTimeInfo(pageId)

    override val pageLayoutDuration: Long
        get() = timeInfo.pageBatchTime
    override val pageLayoutCount: Int
        get() = timeInfo.pageBatchCount
    override val pageRenderDuration: Long
        get() = timeInfo.pageRenderTime
    override val pageRenderCount: Int
        get() = timeInfo.pageRenderCount
    override val firstRenderStartTime: Long
        get() = timeInfo.firstRenderStartTime
    override val firstPageRenderDuration: Long
        get() = timeInfo.firstPageRenderTime
    override val firstLayoutStartTime: Long
        get() = timeInfo.firstLayoutStartTime
    override val firstPageLayoutDuration: Long
        get() = timeInfo.firstPageBatchTime

    override fun isChild(): Boolean = child

    override fun setChild(child: Boolean) {
        this.child = child
    }

    fun appendChildPage(page: IPage) {
        // Adding the same page again (by equals) is ignored.
        if (!childPages.contains(page)) childPages.add(page)
    }

    override fun getPageActivity(): UniPageActivity? = pageActivityRef?.get()

    /**
     * The first activity builds the page frame; the frame then gets its navigation bar.
     */
    override fun setPageActivity(value: UniPageActivity?) {
        // A null activity only drops the reference; the frame and bar stay.
        pageActivityRef = value?.let { WeakReference(it) }
        if (value == null) return
        // Taken before initPageView, so initFrame runs only on a call that finds no container
        // before that call and a PageFrameView after it. Later activities reuse the existing frame
        // and bar.
        val hadFrame = containerView != null
        document.initPageView(value)
        val frame = containerView as? PageFrameView
        if (!hadFrame && frame != null) initFrame(frame)
    }

    private fun initFrame(frame: PageFrameView) {
        frame.setBackgroundColor(ResourceUtils.getColor(UniUtil.getString(pageStyle["backgroundColor"]), Color.WHITE))
        // The content must be the frame's first child and have ConstraintLayout params; the cast
        // throws otherwise.
        val content = frame.getChildAt(0)
        val params = content.layoutParams as ConstraintLayout.LayoutParams
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // With custom navigation the content fills the frame from the top. Any other value, or
        // none, adds the bar and places the content below it.
        if (pageStyle["navigationStyle"] == "custom") {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            val bar = NavigationBarView(frame.context, "navigationBar_$pageId", appid, pageId)
            bar.setStyle(pageStyle)
            // The bar's height is its top padding plus value2px(44). For example, with paddingTop
            // 72 and value2px returning 132, the bar is 204 px tall.
            frame.addView(bar, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, bar.paddingTop + UniUtil.value2px(44).toInt()
            ).apply { topToTop = ConstraintLayout.LayoutParams.PARENT_ID })
            params.topToBottom = bar.id
            navigationBar = bar
        }
        // Assigning the params back makes the view lay out again with the new constraints.
        content.layoutParams = params
    }

    override fun show(options: Map<String, Any?>?, function: () -> Unit) {
        // Stored before the activity manager is asked to start the activity. app must be a UniApp,
        // or the cast on the next line throws.
        animationOption = options
        (app as UniApp).activityManager.startPageActivity(this, options, function)
    }

    /**
     * Does nothing; a page is only ever shown or closed.
     */
    override fun hide(options: Map<String, Any?>?) {
    }

    /**
     * Needs app to be a UniApp, as show does.
     */
    override fun close(options: Map<String, Any?>?, function: () -> Unit) {
        (app as UniApp).activityManager.closePageActivity(this, options, function)
    }

    override fun destroy() {
        // The guard makes repeated calls do nothing.
        if (isDestroy) return
        isDestroy = true
        pageEventHelper.destroy()
        document.destroy()
        childPages.clear()
        containerView = null
        pageActivityRef = null
        // Removes this page's timing record from the app's trace.
        AppTimeTrace.getAppTimeInfo(appid).clearPageTimeInfo(pageId)
    }

    override fun createDocument(tagName: String, data: Map<String, Any?>): IDocument {
        // The map form is turned into node data with an empty id, then applied like the INodeData
        // form.
        return createDocument(DomUtil.getNodeData("", tagName, data))
    }

    /**
     * The data becomes the style and attributes of the document's body.
     */
    override fun createDocument(documentData: INodeData): IDocument {
        // Every call returns the same document and updates its body, so repeated calls accumulate
        // on one body instead of making new documents.
        document.body.updateStyle(documentData.style)
        document.body.updateAttrs(documentData.attrs)
        return document
    }

    override fun startRender(callback: () -> Unit) {
        document.startRender(callback)
    }

    /**
     * Only the "navigationBar" entry is applied, as an update of the bar's style.
     */
    @Suppress("UNCHECKED_CAST")
    override fun updateStyle(style: Map<String, Any>) {
        // A missing or non-map navigationBar entry returns at once; other keys are ignored.
        val barStyle = style["navigationBar"] as? Map<String, Any> ?: return
        // Runs later on the UI queue, and does nothing when there is no NavigationBarView, as with
        // custom navigation.
        UniSDKEngine.getQueueManager().runOnUIQueue {
            (navigationBar as? NavigationBarView)?.setStyle(barStyle, true)
        }
    }

    override fun loadFontFace(options: LoadFontFaceOptions) {
        TypeFaceUtil.loadFontFaceImpl(options, fonts)
    }

    override fun dispatchActivityState(key: Int, vararg params: Any?) {
        document.dispatchActivityState(key, *params)
    }

    override fun startPullDownRefresh() {
        // Posted to the UI queue, like stopPullDownRefresh, because it changes views.
        UniSDKEngine.getQueueManager().runOnUIQueue { document.startPullDownRefresh() }
    }

    override fun stopPullDownRefresh() {
        UniSDKEngine.getQueueManager().runOnUIQueue { document.stopPullDownRefresh() }
    }

    /**
     * Saves the node with options.id, or the page (its root scroll content with wholeContent), as
     * a PNG; without a path it goes to the app's temp folder.
     */
    override fun viewToTempFilePath(options: ViewToTempFilePathOptions) {
        UniSDKEngine.getQueueManager().runOnUIQueue {
            // A given path goes through convertFullPath. Otherwise the file is named by the
            // current milliseconds, for example 12345.png, under viewToTempFilePath in
            // tempCachePath.
            val path = options.path?.let { app.appResource.convertFullPath(it) }
                ?: "${app.appResource.tempCachePath}viewToTempFilePath/${System.currentTimeMillis()}.png"
            // With wholeContent, the root scroll view's scroller is captured when there is one,
            // otherwise the container; the id case ignores this view.
            val view = if (options.wholeContent) pageEventHelper.rootScrollView?.getScrollerView() ?: containerView else containerView
            // Checks run in this order: an existing file with overwrite false fails first, even
            // for an id; then the id case; then an unmeasured view; then the bitmap save.
            val error = when {
                !options.overwrite && File(path).exists() -> "file already exists"
                // An unknown id and a component whose takeScreenshot returns false both report
                // element not found.
                options.id != null -> if (document.getRealDomNodeById<DomNode>(options.id!!)?.component?.takeScreenshot(path) == true) null else "element not found"
                view == null || view.width == 0 || view.height == 0 -> "page is not ready"
                UniUtil.saveBitmapToFile(ViewUtils.takeScreenshot(view), path, true) -> null
                else -> "save failed"
            }
            // Results move to the DOM queue. complete receives the same object as success or fail,
            // for example a ViewToTempFilePathFail carrying viewToTempFilePath:fail file already
            // exists.
            UniSDKEngine.getQueueManager().runOnDomQueue {
                if (error == null) {
                    val res = ViewToTempFilePathSuccess(path)
                    options.success?.invoke(res)
                    options.complete?.invoke(res)
                } else {
                    val res = ViewToTempFilePathFail("viewToTempFilePath:fail $error")
                    options.fail?.invoke(res)
                    options.complete?.invoke(res)
                }
            }
        }
    }

    /**
     * Keep the returned wrapper: it is the handle that both removeEventListener forms need.
     */
    override fun <T : Event?> addEventListener(event: String, function: (event: T) -> Unit): UniCallbackWrapper {
        return pageEventHelper.addEventListener(event, function)
    }

    override fun removeEventListener(event: String, callbackWrapper: UniCallbackWrapper) {
        pageEventHelper.removeEventListener(event, callbackWrapper)
    }

    override fun removeEventListener(callbackWrapper: UniCallbackWrapper) {
        pageEventHelper.removeEventListener(callbackWrapper)
    }

    /**
     * The typed add methods below only choose the event name from PageEventTypes.
     */
    override fun addPageScrollEventListener(function: (event: PageScrollEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_PAGE_SCROLL, function)

    override fun addResizeEventListener(function: (event: ResizeEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_RESIZE, function)

    override fun addWebViewServiceMessageEventListener(function: (event: WebViewServiceMessageEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_WEBVIEW_SERVICE_MESSAGE, function)

    override fun addNavigationBarSearchInputChangedListener(function: (event: NavigationBarSearchInputEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CHANGED, function)

    override fun addNavigationBarButtonTapListener(function: (event: NavigationBarButtonTapEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_NAVIGATIONBAR_BUTTON_TAP, function)

    override fun addNavigationBarSearchInputConfirmedListener(function: (event: NavigationBarSearchInputEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CONFIRMED, function)

    override fun addNavigationBarSearchInputClickedListener(function: (event: PageEvent) -> Unit): UniCallbackWrapper =
        addEventListener(PageEventTypes.EVENT_ON_NAVIGATIONBAR_SEARCHINPUT_CLICKED, function)

    override fun addPageEventListener(event: String, function: (event: PageEvent) -> Unit): UniCallbackWrapper =
        addEventListener(event, function)

    /**
     * Sent through the same pageEventHelper that holds the listeners added above.
     */
    override fun dispatchPageEvent(event: String, data: PageEvent) {
        pageEventHelper.dispatchEvent(event, data)
    }
}
