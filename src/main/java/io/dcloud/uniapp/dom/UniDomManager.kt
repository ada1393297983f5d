/*
 * Turns page DOM changes into per-page queues of deferred render work and drains them in capped
 * frames. Node insertion, removal and attribute, style, extra and event updates stage closures in
 * a DispatchTaskList keyed by page id, mostly under mDispatchLock. batch runs flex layout for the
 * body and walks dirty nodes to give them root-relative rects and stage layout tasks. During first
 * render it defers nodes below the first screen. It then moves staged tasks into the dispatch list
 * and calls doFrame, whose flush runs up to mRenderMaxCount tasks and promotes deferred layout
 * tasks for the next frame. Destroy, pause and stop flags cut this path short at several points.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.UniApp
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.dom.node.BodyNode
import io.dcloud.uniapp.dom.node.CommentNode
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.ImageNode
import io.dcloud.uniapp.dom.node.InputNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.dom.node.ScrollerNode
import io.dcloud.uniapp.dom.node.TextNode
import io.dcloud.uniapp.dom.node.TextareaNode
import io.dcloud.uniapp.dom.node.WebViewNode
import io.dcloud.uniapp.dom.node.list.ListItemNode
import io.dcloud.uniapp.dom.node.list.ListNode
import io.dcloud.uniapp.dom.node.swiper.SwiperItemNode
import io.dcloud.uniapp.dom.node.swiper.SwiperNode
import io.dcloud.uniapp.dom.node.tab.TabsNode
import io.dcloud.uniapp.interfaces.IBatchCallBack
import io.dcloud.uniapp.interfaces.IDomManager
import io.dcloud.uniapp.interfaces.IDomTask
import io.dcloud.uniapp.interfaces.IFinishTask
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.queue.QueueThreadImpl
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.ui.RenderTask
import io.dcloud.uniapp.ui.UniRenderManager
import io.dcloud.uniapp.ui.component.BasicComponentData
import io.dcloud.uniapp.ui.component.BodyComponent
import io.dcloud.uniapp.ui.component.UniComponentFactory
import io.dcloud.uniapp.ui.component.UniComponentRegistry
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.UniUtil

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UniDomManager(app: UniApp, var singleThread: Boolean) :
    IDomManager {
    val TAG = "UniDomManager"
    /**
     * Receives every queued operation when tasks run; internal so UniDomLayoutTask can reach it.
     */
    internal var mRenderManager = UniRenderManager(app)
    /**
     * Created only when singleThread is true; runAsyncDomTask runs work on it, and onDestroy quits
     * it and sets it to null.
     */
    private var asyncDomThread: QueueThreadImpl? = null
    /**
     * Shared by the enqueue, layout, batch and flush paths; flushPendingBatches holds it while
     * tasks execute, so task bodies run with it held.
     */
    var mDispatchLock = Any()
    /**
     * Insertion-ordered map from page id to that page's queues; getDispatchTaskList fills entries
     * lazily.
     */
    var mDispatchTaskMap: MutableMap<String, DispatchTaskList> = LinkedHashMap()
    /**
     * Reentrancy guard for flushPendingBatches: set on entry and cleared on every return path
     * shown there, so a flush started from inside a running task returns at once.
     */
    private var isBatch = false
    /**
     * Boundary of the first screen: set to the body's layout height on each full batch, then
     * raised by the scrollTop of each dirty scroll-view met during the walk.
     */
    private var firstScreenMaxTop = 0f
    /// 销毁标记。销毁的时候不在处理
    @Volatile
    private var isDestroyed = false

    /**
     * Manager-wide pause checked only by doFrame; tasks are still staged while paused and run once
     * a later batch reaches doFrame.
     */
    @Volatile
    private var isPaused = false

    val renderManager: UniRenderManager
        get() = mRenderManager


    /**
     * Only mDispatchTasks is executed; the three other lists stage work. loadDomTask appends
     * layout tasks before UI batch tasks, so structural and layout work staged in a period runs
     * ahead of that period's attribute, style and event updates. Delayed layout tasks join only at
     * the end of a flush.
     */
    class DispatchTaskList {
        private val mDispatchTasks = mutableListOf<IDomTask>()
        private val mLayoutBatchTasks = mutableListOf<IDomTask>()
        private val mUIBatchTasks = mutableListOf<IDomTask>()
        private val mUIDelayLayoutTasks = mutableListOf<IDomTask>()
        /**
         * Caps tasks run per flush; with 2000 queued and a cap of 800, successive flushes run 800,
         * 800 and 400.
         */
        var mRenderMaxCount = 800
        /**
         * Checked by doFrame before a flush and by flushPendingBatches before each task; when the
         * loop sees it, every list is cleared.
         */
        var isStop: Boolean = false
        /**
         * Checked in the same places as isStop, but queued tasks are kept so they run once it is
         * cleared.
         */
        var isPaused: Boolean = false
        fun updateRenderMaxCount(count: Int) {
            mRenderMaxCount = count
        }

        fun loadDomTask() {
            loadLayoutTasks()
            loadUIBatchTasks()
        }

        /**
         * Returns a subList view of the first min(size, mRenderMaxCount) tasks, not a copy;
         * removing from mDispatchTasks while iterating this view would throw, so
         * flushPendingBatches copies it first.
         */
        val dispatchTasks: List<IDomTask>
            get() {
                val taskSize =
                    if (mDispatchTasks.size < mRenderMaxCount) mDispatchTasks.size else mRenderMaxCount
                return mDispatchTasks.subList(
                    0,
                    taskSize
                )
            }

        fun addDispatchTask(task: IDomTask) {
            mDispatchTasks.add(task)
        }

        fun removeTask(task: IDomTask) {
            mDispatchTasks.remove(task)
        }

        fun removeTasks(tasks: List<IDomTask>) {
            mDispatchTasks.removeAll(tasks)
        }

        fun addLayoutTask(task: IDomTask) {
            mLayoutBatchTasks.add(task)
        }

        fun addUIBatchTask(task: IDomTask) {
            mUIBatchTasks.add(task)
        }

        fun addUIDelayLayoutTask(task: IDomTask) {
            mUIDelayLayoutTasks.add(task)
        }

        val dispatchSize: Int
            get() = mDispatchTasks.size

        /**
         * Called at the end of each flush, so deferred off-screen layout tasks run in a later
         * frame, after the current dispatch tasks.
         */
        fun loadUIDelayLayoutTasks() {
            if (mUIDelayLayoutTasks.isNotEmpty()) {
                mDispatchTasks.addAll(mUIDelayLayoutTasks)
                mUIDelayLayoutTasks.clear()
            }
        }

        /**
         * Drops both executed and staged work, including tasks never loaded.
         */
        fun clear() {
            mDispatchTasks.clear()
            mUIDelayLayoutTasks.clear()
            mUIBatchTasks.clear()
            mLayoutBatchTasks.clear()
        }

        fun clearDispatchTasks() {
            mDispatchTasks.clear()
        }

        private fun loadUIBatchTasks() {
            if (mUIBatchTasks.isNotEmpty()) {
                mDispatchTasks.addAll(mUIBatchTasks)
                mUIBatchTasks.clear()
            }
        }

        private fun loadLayoutTasks() {
            if (mLayoutBatchTasks.isNotEmpty()) {
                mDispatchTasks.addAll(mLayoutBatchTasks)
                mLayoutBatchTasks.clear()
            }
        }



    }

    init {
        if (singleThread) {
            // The queue thread is named after the app id, so each app gets its own async DOM
            // thread.
            asyncDomThread = QueueThreadImpl.createThread(app.appid + "_async_dom")
        }
    }




    /**
     * Builds a BodyComponent directly instead of going through UniComponentFactory.
     * BodyNodeLayoutTask is staged as a layout task, so it loads ahead of UI batch tasks staged in
     * the same period.
     */
    override fun createBodyNode(pageNode: PageNode, data: INodeData): BodyNode {
        val tasklist = getDispatchTaskList(pageNode.pageId)
        val node = BodyNode(data, pageNode)
        node.initProps()
        node.name = (data.name)
        node.type = ("body_node")
        val component = BodyComponent(pageNode.proxy, BasicComponentData(node.id, node))
        node.component = component
        synchronized(mDispatchLock) {
            if (tasklist != null) {
                tasklist.addLayoutTask(BodyNodeLayoutTask(node))
            }
        }
        return node
    }

    /**
     * firstCreateNodeTime is stamped only on the first call for the page, while it is still at or
     * below zero. Comment nodes are not counted in nodeCount. The node is not inserted or queued
     * here; addChildAt does that.
     */
    override fun createNode(pageNode: PageNode, data: INodeData): INode {
        if (pageNode.firstCreateNodeTime <= 0) {
            pageNode.firstCreateNodeTime = AppTimeTrace.timeMillis
        }

        val node = UniNodeFactory.newInstance(pageNode, data)
        node.initProps()
        node.name = data.name
        if (node is CommentNode) {
        } else {
            pageNode.nodeCount++
        }
        node.component = (UniComponentFactory.newInstance(pageNode.proxy, node))
        return node
    }

    /**
     * If the parent's checkChildrenTag rejects the child's name, the child is neither inserted nor
     * queued. The component work runs at dispatch time, where the render manager places the
     * component among the siblings its parent holds then.
     */
    fun addChildAt(pageNode: PageNode, child: DomNode, parent: DomNode, realIndex: Int) {
        // The lock keeps the tree insertion, the document registration and the task enqueue
        // together relative to a concurrent flush.
        synchronized(mDispatchLock) {
            if (parent.checkChildrenTag(child.name)) {
                val tasklist = getDispatchTaskList(pageNode.pageId)
                parent.addChildAt(child, realIndex)
                // a node taken out and inserted again (a keyed move) is found by id again
                pageNode.document.addNode(child)
                if (tasklist != null) {
                    // Staged as a layout task so it loads ahead of UI batch tasks, which may
                    // target the child; the parent's host view is created before the child
                    // component is added.
                    tasklist.addLayoutTask(object : IDomTask {
                        override fun exec() {
                            mRenderManager.createComponentHostView(parent.component)
                            mRenderManager.addComponent(child, parent, realIndex)
                        }
                    })
                }
            }
        }
    }

    /**
     * nodeCount and the page's node registry are updated at once. Both components are captured at
     * call time, and the render-side removal waits for a UI batch task.
     */
    fun removeChild(pageId: String, child: DomNode, parent: DomNode) {
        if ((child is CommentNode)) {
        } else {
            parent.pageNode.nodeCount--
        }
        parent.pageNode.removeNode(child.id)
        val childComponent = child.component
        val parentComponent = parent.component
        addDomUITask(pageId, object : IDomTask {
            override fun exec() {
                mRenderManager.removeComponent(childComponent, parentComponent)
            }
        })
    }

    fun removeNode(pageNode: PageNode, node: DomNode) {
        // Staged as a UI batch task; this path changes neither nodeCount nor the page registry,
        // unlike removeChild.
        addDomUITask(pageNode.pageId, RemoveNodeTask(node))
    }

    fun updateAttrs(pageId: String, updateNode: DomNode, attrs: Map<String, Any?>) {
        updateAttrs(pageId, updateNode, attrs, false)
    }

    /**
     * With sync, the queue is bypassed: the update runs inline when singleThread is set and the
     * caller is already on the UI thread, and is posted to the UI queue otherwise. If
     * getQueueManager returns null, the safe calls skip it and nothing runs. Without sync, it is
     * staged as a UI batch task.
     */
    fun updateAttrs(
        pageId: String,
        updateNode: DomNode,
        attrs: Map<String, Any?>,
        sync: Boolean
    ) {
        val task: IDomTask = object : IDomTask {
            override fun exec() {
                mRenderManager.updateAttrs(updateNode, attrs as Map<String, Any>, sync)
            }
        }
        if (sync) {
            if (singleThread && UniSDKEngine.getQueueManager()?.isOnUIThread() == true) {
                task.exec()
            } else {
                UniSDKEngine.getQueueManager()?.runOnUIQueue { task.exec() }
            }
        } else {
            addDomUITask(pageId, task)
        }
    }

    fun updateStyles(pageId: String, updateNode: DomNode, styles: Map<String, Any?>) {
        updateStyles(pageId, updateNode, styles, false)
    }

    /**
     * Same dispatch rules as updateAttrs: sync runs inline or posts to the UI queue, otherwise the
     * update is staged as a UI batch task.
     */
    fun updateStyles(
        pageId: String,
        updateNode: DomNode,
        styles: Map<String, Any?>,
        sync: Boolean
    ) {
        val task: IDomTask = object : IDomTask {
            override fun exec() {
                mRenderManager.updateStyles(updateNode, styles as Map<String, Any>, sync)
            }
        }
        if (sync) {
            if (singleThread && UniSDKEngine.getQueueManager()?.isOnUIThread() == true) {
                task.exec()
            } else {
                UniSDKEngine.getQueueManager()?.runOnUIQueue { task.exec() }
            }
        } else {
            addDomUITask(pageId, task)
        }
    }

    /**
     * Called for each dirty node during the layout walk; it is a UI batch task while the node's
     * layout task is a layout task, so within one frame the layout update runs before the extra
     * update.
     */
    fun updateExtra(pageId: String, node: DomNode) {
        if (node.data != null) {
            addDomUITask(pageId, object : IDomTask {
                override fun exec() {
                    mRenderManager.updateExtra(node)
                }
            })
        }
    }

    /**
     * Staged under the node's own page id as a UI batch task.
     */
    fun addEvent(node: DomNode, event: String) {
        val o: IDomTask = object : IDomTask {
            override fun exec() {
                mRenderManager.addEvent(node, event)
            }
        }
        addDomUITask(node.pageNode.pageId, o)
    }

    override fun batch(pageNode: PageNode, callback: IBatchCallBack?) {
        synchronized(mDispatchLock) {
            val t1 = System.currentTimeMillis()
            val ptHight = pageNode.styleHeight
            var haveUpdateBatch = false
            // No layout when the page has no positive style height (a NaN height also fails the >
            // check), when it is paused or when the manager is destroyed; the page is marked
            // isBatch and the callback is cancelled.
            if (!(ptHight > 0f) || pageNode.isPause || isDestroyed) {
                pageNode.isBatch = true
                callback?.cancel()
                return
            }
            var tasklist: DispatchTaskList? = null
            val domRoot = pageNode.bodyNode
            if (domRoot != null) {
                tasklist = getDispatchTaskList(pageNode.pageId)
                if (tasklist != null) {
                    // Layout runs only once the previous frame's dispatch tasks are used up and
                    // the body or a descendant is dirty; otherwise this call only keeps draining
                    // queued tasks.
                    if (tasklist.dispatchSize == 0 && (domRoot.hasUpdates() ||
                                domRoot.isDescendantDirty)
                    ) {
                        // The before and after hooks wrap the flex calculation, each visiting
                        // children before their parent.
                        layoutBefore(domRoot)
                        domRoot.calculateLayout()
                        layoutAfter(domRoot)
                        firstScreenMaxTop = domRoot.layoutHeight / 1
                        // renderFirst is true only until the page finishes creating, so
                        // first-screen deferral applies only to the initial render.
                        layoutUpdateRecursive(pageNode, domRoot, !pageNode.isCreateFinish, 0, false)
                        val rd = pageNode.proxy.containerView
                        rd?.startFrameRateControl()
                        if (!pageNode.isCreateFinish) {
                            // Staged only during the first render, after the layout tasks the walk
                            // just staged.
                            tasklist.addUIBatchTask(BodyBatchTask(domRoot, pageNode, tasklist))
                        }
                        val t2 = System.currentTimeMillis()
                        // Batch time accumulates per page; the first counted batch also records
                        // its start time and duration.
                        val timeInfo = AppTimeTrace.getAppTimeInfo(
                            pageNode.page.appid
                        )
                        val pageInfo = timeInfo.getPageTimeInfo(
                            pageNode.pageId
                        )
                        val time = t2 - t1
                        pageInfo.pageBatchTime = pageInfo.pageBatchTime + time
                        if (pageInfo.pageBatchCount == 0) {
                            pageInfo.firstLayoutStartTime = t1
                            pageInfo.firstPageBatchTime = time
                        }
                        pageInfo.pageBatchCount = pageInfo.pageBatchCount + 1
                        haveUpdateBatch = true
                        LogUtils.e(TAG, "batch----time=" + time)
                    }
                }
            }
            // Completed whether or not layout ran, and before any task is dispatched.
            callback?.complete()
            val finalTasklist = tasklist
            if (finalTasklist != null) {

                // Staged tasks are loaded only when the dispatch list is empty, so leftovers from
                // a capped frame run before newer work.
                if (finalTasklist.dispatchSize <= 0) {
                    finalTasklist.loadDomTask()
                }
                if (finalTasklist.dispatchSize > 0) {
                    // In single-thread mode the frame runs inline, still holding mDispatchLock.
                    // Otherwise it is launched on the main dispatcher and runs after this call
                    // releases the lock, and flushPendingBatches takes the lock itself.
                    if (singleThread) {
                        doFrame(pageNode, finalTasklist)
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            doFrame(pageNode, finalTasklist)
                        }
                    }
                }
            }

            if (haveUpdateBatch) {
                // Reached only when a layout pass actually ran in this call.
                pageNode.onCalculateLayoutComplete()
            }
        }
    }

    /**
     * Adds each ancestor's layout offset until reaching an ancestor whose rect is already set,
     * then adds that rect's root-relative left and top. Example: child at (10,5), parent laid out
     * at (20,30) with no rect yet, grandparent rect at (0,100) gives (30,135).
     */
    private fun loadRootRect(child: DomNode, childRect: DOMRect) {
        val parent = child.parent
        if (parent != null) {
            if (parent.domRect.isInit) {
                childRect.left += parent.domRect.left
                childRect.top += parent.domRect.top
                return
            }
            childRect.left += parent.layoutX
            childRect.top += parent.layoutY
            loadRootRect(parent, childRect)
        }
    }




    /**
     * Lays out one subtree with no height, pause or destroy checks and no layoutAfter. renderFirst
     * is false, so every layout task is staged as on-screen, or runs at once when sync is set.
     * Staged tasks are moved into the dispatch list, but no frame is started here.
     */
    override fun batch(pageNode: PageNode, node: INode, sync: Boolean, callback: IBatchCallBack?) {
        if ((node is DomNode)) {
            layoutBefore(node)
            node.calculateLayout()
            layoutUpdateRecursive(pageNode, node, false, 0, sync)
            synchronized(mDispatchLock) {
                val tasklist = getDispatchTaskList(pageNode.pageId)
                tasklist?.loadDomTask()
            }
            callback?.complete()
        }
    }

    /**
     * Children are visited before their parent; a comment node and anything under it are skipped,
     * and each child is cast to DomNode.
     */
    private fun layoutBefore(node: DomNode) {
        if ((node is CommentNode)) {
        } else {
            val count = node.childCount
            var i = 0
            while (i < count) {
                val cNode = node.getChildAt(i)
                layoutBefore((cNode as DomNode))
                i++
            }
            node.layoutBefore()
        }
    }

    private fun layoutAfter(node: DomNode) {
        if ((node is CommentNode)) {
        } else {
            val count = node.childCount
            var i = 0
            while (i < count) {
                val cNode = node.getChildAt(i)
                layoutAfter((cNode as DomNode))
                i++
            }
            node.layoutAfter()
        }
    }

    /**
     * Visits nodes in pre-order, so a parent's rect is set before its children call loadRootRect.
     * A display:none node is marked measured, but neither it nor its subtree is laid out. Children
     * of text nodes are not visited.
     */
    private fun layoutUpdateRecursive(
        pageNode: PageNode,
        node: DomNode,
        renderFirstIn: Boolean,
        deep: Int,
        sync: Boolean
    ) {
        var renderFirst = renderFirstIn
        node.nodeMeasured = true
        if (!(node.display === FlexNodeStyle.Display.DISPLAY_NONE)) {
            val hasUpdate = node.hasUpdates()
            val name = node.name
            if (hasUpdate && (node !is CommentNode)) {
                if ((node is ScrollerNode)) {
                    // Lets content scrolled into view count as on-screen; with a body height of
                    // 800 and scrollTop 400, the boundary becomes 1200, and further dirty
                    // scroll-views add more.
                    firstScreenMaxTop = firstScreenMaxTop +
                            UniUtil.value2px(node.getAttribute("scrollTop"), 0f)
                }
                val left = node.layoutX
                val top = node.layoutY
                val width = node.layoutWidth
                val height = node.layoutHeight
                var domRect = DOMRect(left, top, width, height)
                loadRootRect(node, domRect)
                node.domRect = domRect
                node.domRect.isInit = true
                // Once cleared, renderFirst passes as false to the whole subtree, so a list-view's
                // descendants are all staged for the current frame instead of deferred.
                if (pageNode.isCreateFinish || !componentNeedRenderFirst(name)) {
                    renderFirst = false
                }
                //先渲染当前屏的数据，其余的数据延后渲染
                val canTop = if (renderFirst) domRect.top < firstScreenMaxTop else true
                updateExtra(pageNode.pageId, node)
                layout(pageNode, node, canTop, deep, sync)
                // Clears the dirty mark after staging, so the next batch does not stage this node
                // again unless it changes.
                node.markUpdateSeen()
            }
            if (node !is TextNode) {
                val n = node.childCount
                var i = 0
                while (i < n) {
                    val dn = node.getChildAt(i)
                    layoutUpdateRecursive(pageNode, dn as DomNode, renderFirst, deep + 1, sync)
                    i++
                }
            }
        }
    }

    private fun layout(pageNode: PageNode, node: DomNode, isRenderFirst: Boolean, deep: Int, sync: Boolean) {
        // Nodes without a new layout and lazy nodes get no layout task. With sync the task runs at
        // once under the lock; otherwise on-screen nodes go to the layout list and off-screen
        // nodes to the delay list.
        if (node.hasNewLayout()) {
            if (node.lazy) {
                // 懒加载
            } else {
                val o = UniDomLayoutTask(node, this)
                synchronized(mDispatchLock) {
                    if (sync) {
                        o.exec()
                    } else {
                        val tasklist = getDispatchTaskList(pageNode.pageId)
                        if (isRenderFirst) {
                            //如果节点布局在屏幕内
                            if (tasklist != null) {
                                tasklist.addLayoutTask(o)
                            }
                        } else {
                            if (tasklist != null) {
                                tasklist.addUIDelayLayoutTask(o)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs at most mRenderMaxCount tasks. A task that throws is logged and removed from the queue.
     * IFinishTask entries are removed without running inside the loop; only the last one seen
     * runs, after the render manager batch and the timing update.
     */
    private fun flushPendingBatches(appid: String, pageId: String, taskList: DispatchTaskList) {
        if (isBatch || isDestroyed) {
            return
        }
        isBatch = true
        synchronized(mDispatchLock) {
            if (taskList.dispatchSize > 0) {
                val t1 = System.currentTimeMillis()
                val taskLists = mutableListOf<IDomTask>()
                // Copied from the capped view, so removeTask can change the backing list during
                // the loop.
                taskLists.addAll(taskList.dispatchTasks)
                val nt = taskLists.size
                var completeTask: IFinishTask? = null
                for (task in taskLists) {
                    // Checked before each task, so a pause or stop set while tasks run halts the
                    // frame. A pause keeps the rest queued; a stop clears every list. This return
                    // skips the render manager batch and the timing update.
                    if(taskList.isPaused || taskList.isStop) {
                        taskLists.clear()
                        if(taskList.isStop) {
                            taskList.clear()
                        }
                        isBatch = false
                        return
                    }
                    try {
                        // After destruction, the remaining tasks are neither run nor removed.
                        if (isDestroyed) {
                            continue
                        }
                        if (task is IFinishTask) {
                            completeTask = task
                        } else {
                            task?.exec()
                        }
                        taskList.removeTask(task)
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                        taskList.removeTask(task)
                    }
                }
                taskLists.clear()
                if (nt > 0) {
                    // The render manager's batch runs once per flush, after all tasks in the
                    // frame.
                    mRenderManager.batch()
                }
                // Deferred off-screen layout tasks enter the dispatch list only now, so they run
                // in a following frame.
                taskList.loadUIDelayLayoutTasks()
                val p2 = System.currentTimeMillis()
                val timeInfo = AppTimeTrace.getAppTimeInfo(appid)
                val pageInfo = timeInfo.getPageTimeInfo(pageId)
                val time = p2 - t1
                pageInfo.pageRenderTime = pageInfo.pageRenderTime + time
                // Render time accumulates per page; the first flush also records its start and
                // duration.
                if (pageInfo.pageRenderCount == 0) {
                    pageInfo.firstRenderStartTime = t1
                    pageInfo.firstPageRenderTime = time
                }
                pageInfo.pageRenderCount = pageInfo.pageRenderCount + 1
                completeTask?.exec()
                LogUtils.e(TAG, "flushPendingBatches--tiem=$time task size=$nt")
            }
            isBatch = false
        }
    }

    private fun doFrame(pageNode: PageNode, taskList: DispatchTaskList?) {
        // Stop and pause only withhold the flush; nothing queued is dropped here.
        if (isPaused) {
            LogUtils.e(TAG, "doFrame---------- paused")
            return
        }
        if (taskList != null) {
            if (taskList.isStop || taskList.isPaused) {
                LogUtils.e(TAG, "doFrame--------stop-or-paused")
                return
            }
            flushPendingBatches(pageNode.page.appid, pageNode.pageId, taskList)
        }
    }

    override fun onPause() {
        isPaused = true
    }

    override fun onResume() {
        // Clearing the flag does not start a flush; queued work waits for the next batch call.
        isPaused = false
    }

    override fun onDestroy() {
        // The map is cleared without taking mDispatchLock; addDomUITask and addRenderTask stage
        // nothing after this flag is set.
        isDestroyed = true
        asyncDomThread?.quitSynchronous()
        asyncDomThread = null
        mDispatchTaskMap.clear()
    }

    /**
     * Staged in the UI batch list, which loadDomTask moves to dispatch after the layout tasks.
     */
    fun addDomUITask(pageId: String, task: IDomTask) {
        // 如果已经被销毁就不再添加。
        if (isDestroyed) {
            return
        }
        synchronized(mDispatchLock) {
            val tasklist = getDispatchTaskList(pageId)
            if (tasklist != null) {
                tasklist.addUIBatchTask(task)
            }
        }
    }

    /**
     * The RenderTask is wrapped so it reaches the render manager only when the frame runs.
     */
    fun addRenderTask(pageId: String, node: DomNode, task: RenderTask) {
        // 如果已经被销毁就不再添加。
        if (isDestroyed) {
            return
        }
        synchronized(mDispatchLock) {
            val tasklist = getDispatchTaskList(pageId)
            if (tasklist != null) {
                tasklist.addUIBatchTask(object : IDomTask {
                    override fun exec() {
                        mRenderManager.addRenderTask(node, task)
                    }
                })

            }
        }
    }

    override fun hasDomTask(pageNode: PageNode): Boolean {
        // Counts only the dispatch list, not staged tasks, and creates an empty list for an
        // unknown page.
        val taskList = getDispatchTaskList(pageNode.pageId)
        return taskList != null && taskList.dispatchSize > 0
    }

    override fun clearTaskByPageId(pageNode: PageNode) {
        // The list leaves the map first, so new work for the page gets a fresh list. One flush
        // runs at most mRenderMaxCount tasks, then everything left, including staged tasks, is
        // dropped.
        val taskList = removeDispatchTaskList(pageNode.pageId)
        if (taskList != null) {
            flushPendingBatches(pageNode.page.appid, pageNode.pageId, taskList)
            taskList.clear()
        }
    }

    override fun runAsyncDomTask(function: () -> Any?, callback: (Any?) -> Unit) {
        // Three cases: already on the async thread, function and callback run inline under the
        // lock. On another thread in single-thread mode, function runs on the async thread under
        // the lock and callback is launched on the DOM coroutine dispatcher. In multi-thread mode,
        // both run inline without the lock.
        if (singleThread && asyncDomThread?.isOnThread() == true) {
            synchronized(this@UniDomManager.mDispatchLock) {
                callback(function())
            }
        } else if (singleThread) {
            // With asyncDomThread null, as after onDestroy, the safe call skips this and callback
            // is never invoked.
            asyncDomThread?.runOnQueue {
                synchronized(this@UniDomManager.mDispatchLock) {
                    val result = function()
                    CoroutineScope(UniSDKEngine.getQueueManager()!!.domCoroutineDispatcher).launch {
                        callback(result)
                    }
                }
            }
        } else {
            callback(function())
        }
    }

    fun updateRenderMaxCount(pageId: String, maxCount: Int) {
        // Creates the page's list when absent, so a cap can be set before any task is staged.
        val taskList = getDispatchTaskList(pageId)
        taskList?.updateRenderMaxCount(maxCount)
    }

    fun stopRender(pageId: String) {
        // Removes the list from the map, so isStop reaches only holders of the old list, such as a
        // pending doFrame; later work for the page goes to a fresh list.
        val taskList = removeDispatchTaskList(pageId)
        if(taskList != null) {
            taskList.isStop = true
        }
    }

    fun pauseRender(pageId: String) {
        synchronized(mDispatchLock) {
            val taskList = getDispatchTaskList(pageId)
            if(taskList != null) {
                taskList.isPaused = true
            }
        }
    }

    fun restartRender(pageId: String) {
        synchronized(mDispatchLock) {
            val taskList = getDispatchTaskList(pageId)
            if(taskList != null) {
                // Clearing the pause does not flush; the held tasks run on the next batch.
                taskList.isPaused = false
            }
        }
    }

    /**
     * Creates and stores a list the first time a page id is seen.
     */
    private fun getDispatchTaskList(id: String): DispatchTaskList? {

        if (mDispatchTaskMap.containsKey(id)) {
            return mDispatchTaskMap[id]
        } else {
            val taskList = DispatchTaskList()

            mDispatchTaskMap[id] = taskList

            return taskList
        }
    }

    private fun removeDispatchTaskList(id: String): DispatchTaskList? {
        return mDispatchTaskMap.remove(id)

    }


    fun componentNeedRenderFirst(type: String): Boolean{
        // Only list-view opts out of first-screen deferral; its subtree is staged for the current
        // frame.
        return type != "list-view"
    }

    class UniNodeFactory {
        companion object {
            /**
             * Built-in names take precedence over registered holders. Any other name goes to the
             * registry, and the result falls back to a plain DomNode when no holder exists or it
             * returns null.
             */
            fun newInstance(pageNode: PageNode, nodeData: INodeData): DomNode {
                val name = nodeData.name
                when (name) {
                    "list-item" -> return ListItemNode(nodeData, pageNode)
                    "list-view" -> return ListNode(nodeData, pageNode)
                    "scroll-view" -> return ScrollerNode(nodeData, pageNode)
                    "swiper" -> return SwiperNode(nodeData, pageNode)
                    "web-view" -> return WebViewNode(nodeData, pageNode)
                    "tabs" -> return TabsNode(nodeData, pageNode)
                    "text" -> return TextNode(nodeData, pageNode)
                    "image" -> return ImageNode(nodeData, pageNode)
                    "input" -> return InputNode(nodeData, pageNode)
                    "textarea" -> return TextareaNode(nodeData, pageNode)
                    "swiper-item" -> return SwiperItemNode(nodeData, pageNode)
                }
                var node: DomNode? = null
                val nodeHolder: UniNodeHolder? = UniComponentRegistry.getNodeHolder(name)
                if (nodeHolder != null) {
                    node = nodeHolder.createInstance(nodeData, pageNode)
                }
                if (node == null) {
                    node = DomNode(nodeData, pageNode)
                }
                return node
            }
        }
    }
}
