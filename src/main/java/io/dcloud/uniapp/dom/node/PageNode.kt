/*
 * PageNode ties one UniPage to its native DOM body node, its Android view frame and its render
 * timing figures. The constructor builds a PageProxy and a body node through the UniDomManager.
 * initView then builds a PageFrameView once, wrapping the proxy's container in a pull-to-refresh
 * layout when the page style asks for it. The proxy reports size changes to onSizeChanged, which
 * updates the body size, re-batches layout once creation has finished, notifies listeners and
 * fires onResize. onCreateFinish runs once, registers the root scroll-view, dispatches onReady on
 * the UI queue and, in debug builds, logs timing figures.
 */
package io.dcloud.uniapp.dom.node

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.appframe.UniPage
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.appframe.ui.PageRefreshLayout
import io.dcloud.uniapp.dom.UniDomManager
import io.dcloud.uniapp.dom.UniNativeDocument
import io.dcloud.uniapp.dom.flexbox.FloatUtil
import io.dcloud.uniapp.interfaces.IBatchCallBack
import io.dcloud.uniapp.interfaces.IPageContainerOnSizeListener
import io.dcloud.uniapp.interfaces.OnFrameCallback
import io.dcloud.uniapp.runtime.PageEvent
import io.dcloud.uniapp.ui.view.refresh.PageLoadingHeader
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.EventDataHelper
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uniapp.util.ViewUtils
import io.dcloud.uts.console
import org.json.JSONArray
import org.json.JSONObject

/**
 * The proxy registers this as its size listener in initView, and doFrame serves as the per-frame
 * layout hook.
 */
class PageNode(var page: UniPage, var document: UniNativeDocument, var domManager: UniDomManager) :
    IPageContainerOnSizeListener, OnFrameCallback {

    /**
     * Read once from the page passed to the constructor, so it does not follow later reassignment
     * of page.
     */
    var pageId: String = page.pageId

    /**
     * While true, batch and doFrame do nothing, so no layout work is queued for a paused page.
     */
    var isPause = false

    /**
     * Stays null until initView runs, and initView uses that null to build the frame only once.
     */
    var frameView: PageFrameView? = null

    var proxy: PageProxy = PageProxy(
        page.app.context,
        page.app.appid,
        pageId,
        "file://" + page.app.appResource.app3wPath
    )

    // 下啦刷新控件
    var pageRefreshLayout: PageRefreshLayout? = null

    /**
     * Set only when pull-down refresh is enabled, so setRefreshStyle is a no-op otherwise.
     */
    var defaultLoadingHeader: PageLoadingHeader? = null

    // body根节点
    val bodyNode: DomNode = domManager.createBodyNode(this, NodeData(("body"))) as DomNode;
    /**
     * Both sizes are read through the body node, so onSizeChanged compares incoming sizes against
     * the last size stored there.
     */
    val styleHeight: Float
        get() = bodyNode.styleHeight
    val styleWidth: Float
        get() = bodyNode.styleWidth
    /**
     * Each listener gets the new width and height in the units onSizeChanged received, and it runs
     * on the DOM queue.
     */
    var sizeChangedListeners = mutableListOf<(Float, Float) -> Unit>()//用于组件获得pageNode的宽高时候

    //nodeCount 用于调试创建节点数量
    var nodeCount = 0
    /**
     * These counters and totals are read only by the isRecordMethod log in onCreateFinish.
     */
    var createNodeTotalTime = 0.0
    var runUpdateAttrsCount = 0
    var runUpdateAttrsTotalTime = 0.0
    var runUpdateStyleCount = 0
    var runUpdateStyleTotalTime = 0.0
    var batching = false
    /**
     * Guards onCreateFinish so the first-render work and onReady happen only once.
     */
    var isCreateFinish = false

    /**
     * Captured at construction and used for the "page creation to onReady" figure in the debug
     * log.
     */
    private val createTime = AppTimeTrace.timeMillis

    init {
        // The proxy shares the DOM manager's render manager, the same one initRootScrollView asks
        // for the scroll view.
        proxy.renderManager = domManager.renderManager
    }

    /**
     * The activity must be set on the proxy before ensureRenderArchor and before createFrame,
     * which reads proxy.containerView; repeated calls are ignored once frameView exists.
     */
    fun initView(activity: Activity) {
        if (frameView == null) {
            proxy.pageActivity = activity

            proxy.ensureRenderArchor(this, activity)
            proxy.onSizeListener = this

            createFrame(activity)
        }
    }

    private fun createFrame(context: Context) {
        frameView = PageFrameView(context)
        // The view id comes from the hash of "pageFrame_" plus pageId, so the same pageId always
        // yields the same id.
        frameView!!.id = ("pageFrame_$pageId").hashCode()
        // A missing enablePullDownRefresh value counts as false.
        if (UniUtil.getBoolean(page.pageStyle["enablePullDownRefresh"], false)) {
            pageRefreshLayout = initSmartRefreshLayout(context)
            // Only one view gets page.containerViewId: the refresh layout in this branch, the
            // proxy container in the other.
            pageRefreshLayout?.id = page.containerViewId
            // MATCH_CONSTRAINT lets the ConstraintLayout constraints set the height rather than
            // the content.
            frameView!!.addView(
                pageRefreshLayout,
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                )
            )
        } else {
            proxy.containerViewId = page.containerViewId
            frameView!!.addView(
                proxy.containerView,
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                )
            )
        }
        frameView!!.setPageNode(this)
        // From here on the page's container view is the frame, not the bare proxy container.
        page.containerView = frameView!!
    }

    private fun initSmartRefreshLayout(context: Context): PageRefreshLayout {
        val pageRefreshLayout =
            PageRefreshLayout(context)
        pageRefreshLayout.addView(
            proxy.containerView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Falls back to "black" when the page style has no usable refreshStyle.
        val currentStyle =
            UniUtil.getString(page.pageStyle["refreshStyle"]) ?: "black"
        defaultLoadingHeader = PageLoadingHeader(context, currentStyle)
        // The header keeps its own refreshHeight as its layout height.
        pageRefreshLayout.setRefreshHeader(
            defaultLoadingHeader!!,
            ViewGroup.LayoutParams.MATCH_PARENT,
            defaultLoadingHeader!!.refreshHeight
        )
        // A user pull dispatches onPullDownRefresh to the page; stopPullDownRefresh ends the
        // animation.
        pageRefreshLayout.setOnRefreshListener {
            page.pageEventHelper.dispatchEvent(
                "onPullDownRefresh",
                PageEvent(
                    "onPullDownRefresh"
                )
            )
        }
        return pageRefreshLayout
    }

    fun setRefreshStyle(style: String) {
        defaultLoadingHeader?.updateStyle(style)
    }

    /**
     * Deduplication uses list equality, so passing the same lambda instance twice adds it once,
     * but two separate lambdas with the same body are both kept.
     */
    fun addSizeChangedListener(listener: (Float, Float) -> Unit) {
        if (!sizeChangedListeners.contains(listener)) sizeChangedListeners.add(listener)
    }

    fun removeSizeChangedListener(listener: (Float, Float) -> Unit) {
        if (sizeChangedListeners.contains(listener)) sizeChangedListeners.remove(listener)
    }

    override fun onSizeChanged(pageId: String, width: Float, height: Float) {
        // Nothing happens unless width or height differs beyond FloatUtil's tolerance; a repeated
        // report of the same size is ignored.
        if (!FloatUtil.floatsEqual(height, this.styleHeight) || !FloatUtil.floatsEqual(
                width,
                this.styleWidth
            )
        ) {
            bodyNode.styleWidth = width
            bodyNode.styleHeight = height
            // isBatch turns true only in onCreateFinish; earlier changes are just stored on the
            // body node without triggering a batch.
            if (isBatch) {
                bodyNode?.dirty()
                batch(null)
            }
            // Listeners are posted to the DOM queue, so they run after this method returns rather
            // than inline.
            UniSDKEngine.getQueueManager().runOnDomQueue {
                sizeChangedListeners.forEach {
                    it.invoke(width, height)
                }
            }

            val pageEventHelper = page.pageEventHelper
            // The resize payload is built only when an onResize handler exists; all four
            // dimensions are converted from px to dip.
            if (pageEventHelper.containsEvent("onResize")) {
                val onResize = EventDataHelper.getResizeEventData(
                    "onResize",
                    UniUtil.deviceOrientation(proxy.context),
                    UniUtil.px2dip(width),
                    UniUtil.px2dip(height),
                    UniUtil.px2dip(ViewUtils.getScreenWidth(page.getPageActivity())),
                    UniUtil.px2dip(ViewUtils.getScreenHeight(page.getPageActivity()))
                )
                page.dispatchPageEvent(onResize.type, onResize)
            }
        }
    }

    /**
     * The batch is posted to the DOM queue, and a paused page posts nothing.
     */
    private fun batch(callBack: IBatchCallBack?) {
        if (!isPause) {
            UniSDKEngine.getQueueManager().runOnDomQueue {
                domManager?.batch(this@PageNode, callBack)
            }
        }
    }

    /**
     * Called per frame; layout is requested from the document only while the page is not paused.
     */
    override fun doFrame() {
        if (!isPause) {
            document.notifyLayout()
        }
    }

    var isCalculated = false
    /**
     * The document hears about the first layout only once; later completions just keep
     * isCalculated true.
     */
    fun onCalculateLayoutComplete() {//第一次节点排版完成回调数
        if (!isCalculated) {
            document.onFirstCalculateLayoutComplete()
        }
        isCalculated = true
    }

    /**
     * The body subtree is removed and its pending DOM tasks cleared before the proxy and frame are
     * torn down; listeners are dropped last.
     */
    fun destroy() {
        bodyNode?.remove()
        domManager.clearTaskByPageId(this)
        proxy.destroy()
        frameView?.destroy()
        sizeChangedListeners.clear()
    }

    var isBatch = false

    fun onCreateFinish() {

        // isBatch is set before the guard, so every call enables size-driven batching, while the
        // rest runs once.
        isBatch = true
        if (isCreateFinish) return
        isCreateFinish = true
        frameView?.onCreateNodeFinish()
        val time = AppTimeTrace.getAppTimeInfo(page.appid).getPageTimeInfo(pageId)
        // Records the first-render finish time in this page's time info.
        time.pageFirstRenderFinshTime = AppTimeTrace.timeMillis
        UniSDKEngine.getQueueManager().runOnUIQueue {
            try {
                // The root scroll-view is registered before onReady is dispatched, so handlers can
                // already reach it.
                initRootScrollView()
                val readyEventData =
                    EventDataHelper.getPageEventData("onReady")
                page.dispatchPageEvent(readyEventData.type, readyEventData)
                val readyTime = AppTimeTrace.timeMillis
                val appTime = AppTimeTrace.getAppTimeInfo(page.appid)
                val time = appTime.getPageTimeInfo(pageId)


                if (APKConfig.DEBUG) {
                    // The global flag makes the launch-time line print once, not once per page.
                    if (!UniSDKEngine.printAppTimeLog) {
                        UniSDKEngine.printAppTimeLog = true
                        console.log(
                            "应用启动到触发onLaunch耗时: ${appTime.uniAppOnLaunchStartTime - AppTimeTrace.apkStartTime}ms"
                        )
                    }

                    // A page whose URL is "tabBar" gets no per-page timing log.
                    if ("tabBar" != page.pageUrl) {
                        val timeToJsonArray = JSONArray()
                        //dom createTime
                        val createTime = JSONObject().apply {
                            put("创建dom元素个数", "${nodeCount}个")
                            put("耗时", "${time.startRenderTime - firstCreateNodeTime}ms")
                        }
                        timeToJsonArray.put(createTime)

                        val batchTime = JSONObject().apply {
                            put("排版", "${time.pageBatchCount}次")
                            put("耗时", "${time.pageBatchTime}ms")
                        }
                        timeToJsonArray.put(batchTime)
                        val renderTime = JSONObject().apply {
                            put("渲染", "${time.pageRenderCount}次")
                            put("耗时", "${time.pageRenderTime}ms")
                        }
                        timeToJsonArray.put(renderTime)
                        val readyTime1 = JSONObject().apply {
                            // Qualified with this@PageNode because the local createTime JSONObject
                            // shadows the field.
                            put("页面创建到onReady总耗时", "${(readyTime - this@PageNode.createTime)}ms")
                        }
                        timeToJsonArray.put(readyTime1)

                        console.log("进入页面:\u200b${page.pageUrl}\u200b 。$timeToJsonArray")
                        if (AppTimeTrace.isRecordMethod) {
                            console.log("创建node个数 ${nodeCount}个 耗时：${createNodeTotalTime.toInt()}ms")
                            console.log("updateAttr次数：${runUpdateAttrsCount}  共耗时：${runUpdateAttrsTotalTime}ms")
                            console.log("\nupdateStyle次数: ${runUpdateStyleCount}  共耗时：${runUpdateStyleTotalTime}ms")
                        }
                    }
                }
            } catch (e: Throwable) {
                throw e
            }


        }
    }

    private fun initRootScrollView() {
        // Only the body's first child is checked, and its tag is matched to "scroll-view" ignoring
        // case, so a nested scroll-view never becomes the root.
        val childNode = bodyNode.getChildNodeAt(0)
        if (childNode != null) {
            if ("scroll-view".equals(childNode.tagName ?: "", true)) {
                val rootScrollerView = domManager.renderManager.getScrollerView(pageId, childNode.id)
                page.pageEventHelper.setRootScrollView(rootScrollerView)
            }
        }
    }

    /**
     * 停止刷新
     */
    fun stopPullDownRefresh() {
        // Does nothing when pull-down refresh was not enabled, since the layout is null.
        if (pageRefreshLayout !== null) {
            pageRefreshLayout?.finishRefresh()
        }
    }

    /**
     * 开始刷新
     */
    fun startPullDownRefresh() {
        // Starts a refresh from code, which fires the same onPullDownRefresh listener as a user
        // pull.
        if (pageRefreshLayout !== null) {
            pageRefreshLayout!!.autoRefresh()
        }
    }
    fun removeNode(id: String) {
        document?.removeNode(id)
    }
    /**
     * Defaults to 0; the debug log subtracts it from startRenderTime to get the DOM creation time.
     */
    var firstCreateNodeTime = 0L
    /**
     * The varargs are spread unchanged into the proxy's dispatchActivityState.
     */
    fun dispatchActivityState(key: Int, vararg args: Any?) {
        proxy.dispatchActivityState(key, *args)
    }
}
