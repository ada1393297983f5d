/*
 * Connects one page, identified by appid and pageId, to its Android render container, its render
 * manager and its activity-lifecycle listeners. ensureRenderArchor creates the RenderContainer
 * once and stores a frame callback, which OnVSync and notifyLayout then run. Component updates
 * look up components by id through the render manager, scoped to pageId, and do nothing when the
 * manager or the component is missing. Fixed and portal views are moved into the container or into
 * its PageFrameView parent. After destroy, the methods that need the container return early until
 * ensureRenderArchor builds a new one.
 */
package io.dcloud.uniapp.appframe

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.adapter.ImageLoaderAdapter
import io.dcloud.uniapp.appframe.adapter.UriAdapter
import io.dcloud.uniapp.appframe.common.ActivityStateManager
import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.appframe.ui.RenderContainer
import io.dcloud.uniapp.interfaces.IActivityStateListener
import io.dcloud.uniapp.interfaces.IPageContainerOnSizeListener
import io.dcloud.uniapp.interfaces.OnFrameCallback
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.ui.UniRenderManager
import io.dcloud.uniapp.ui.component.IComponent
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class PageProxy(
    var context: Context, val appid: String, val pageId: String,
    var bundleURL: String
) {
    /**
     * Held weakly so the proxy does not keep the activity alive; pageActivity reads null once the
     * activity is collected.
     */
    private var pageActivityRef: WeakReference<Activity>? = null

    var pageActivity: Activity?
        get() = pageActivityRef?.get()
        set(activity) {
        // The setter asserts non-null, so assigning null throws a NullPointerException; it also
        // replaces context so later uses of context see the activity.
        this.context = activity!!

        pageActivityRef?.clear()
        pageActivityRef = WeakReference(activity)
    }

    var onSizeListener: IPageContainerOnSizeListener? = null

    fun onSizeChanged(w: Int, h: Int) {
        // Sizes are passed as floats and tagged with pageId; nothing happens when no listener is
        // set.
        onSizeListener?.onSizeChanged(pageId, w.toFloat(), h.toFloat())
    }

    private var mCallback: OnFrameCallback? = null
    private var mRenderContainer: RenderContainer? = null
    /**
     * The container is built only on the first call, and later calls only replace the callback, so
     * the context argument matters only then.
     */
    fun ensureRenderArchor(callback: OnFrameCallback?, context: Context) {
        if (mRenderContainer == null) {
            mRenderContainer = RenderContainer(context, pageId).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // Gives the new container a link back to this proxy.
            mRenderContainer?.setPageProxy(this)
        }
        this.mCallback = callback
    }

    /**
     * Does nothing until ensureRenderArchor has stored a callback; notifyLayout runs the same
     * callback.
     */
    fun OnVSync() {
        mCallback?.doFrame()
    }

    fun notifyLayout() {
        mCallback?.doFrame()
    }

    /**
     * Afterwards containerView is null and containerViewId reads View.NO_ID.
     */
    fun destroy() {
        mRenderContainer?.destroy()
        mRenderContainer = null
    }

    val containerView: RenderContainer?
        get() = mRenderContainer

    var containerViewId: Int
        get() = mRenderContainer?.id ?: View.NO_ID
        set(id) {
            // Ignored when no container exists.
            mRenderContainer?.id = id
        }

    val imageLoaderAdapter: ImageLoaderAdapter
        get() = UniSDKEngine.getImageLoaderAdapter()

    val uniURIAdapter: UriAdapter
        get() = UniSDKEngine.getURIAdapter()

    private var mRenderManager: UniRenderManager? = null

    var renderManager: UniRenderManager?
        get() = mRenderManager
        set(renderManager) {
            mRenderManager = renderManager
        }

    fun getComponentById(componentID: String): IComponent? {
        return mRenderManager?.getComponentById(pageId, componentID)
    }

    fun updateLayout(term: String, x: Float, y: Float, layoutWidth: Float, layoutHeight: Float) {
        var component = mRenderManager?.getComponentById(pageId, term)
        // Floats are rounded to the nearest int, ties going up, e.g. x = 10.5 becomes 11 and width
        // 99.4 becomes 99.
        component?.updateComponentLayout(x.roundToInt(), y.roundToInt(), layoutWidth.roundToInt(), layoutHeight.roundToInt())
    }

    interface FrameViewEventListener {
        fun onShowAnimationEnd()
    }

    // 前台显示ward层动画结束监听事件的集合
    var frameViewEventListeners: MutableList<FrameViewEventListener> = mutableListOf()
    fun addFrameViewEventListener(viewEventListener: FrameViewEventListener) {
        // Duplicates are skipped so a listener is notified once per show.
        if (!frameViewEventListeners.contains(viewEventListener))
            frameViewEventListeners.add(viewEventListener)
    }

    /**
     * Only removal is synchronized; adding and the forEach in onShowFinish take no lock.
     */
    @Synchronized
    fun removeFrameViewEventListener(viewEventListener: FrameViewEventListener) {
        if (frameViewEventListeners.contains(viewEventListener))
            frameViewEventListeners.remove(viewEventListener)
    }

    private var isFrameShow = false
    // 页面子窗体显示动画结束后触发
    fun onShowFinish() {
        // The flag and notifications run on the UI queue, so isFrameViewShow stays false until
        // that task has run.
        UniSDKEngine.getQueueManager().runOnUIQueue {
            isFrameShow = true
            frameViewEventListeners.forEach {
                it.onShowAnimationEnd()
            }
        }
    }

    fun isFrameViewShow() = isFrameShow

    fun updateExtra(id: String, any: Any) {
        getComponentById(id)?.updateExtra(any)
    }

    fun updateComponentStyles(id: String, styles: Map<String, Any>) {
        getComponentById(id)?.updateComponentStyles(styles)
    }

    fun updateComponentAttrs(id: String, attrs: Map<String, Any>) {
        getComponentById(id)?.updateComponentAttrs(attrs)

    }

    fun replaceComponentView(oldNode: String, newNode: String) {
        // Both ids are resolved on this page; a missing id passes null to the render manager.
        mRenderManager?.replaceComponentView(getComponentById(oldNode), getComponentById(newNode))
    }

    fun deleteChildHostView(child: String) {
        mRenderManager?.deleteChildHostView(getComponentById(child))
    }

    fun deleteHostViewRecursive(child: String) {
        mRenderManager?.deleteHostViewRecursive(getComponentById(child))
    }

    fun createHostViewRecursive(parent: String, child: String) {
        mRenderManager?.createHostViewRecursive(getComponentById(parent), getComponentById(child))
    }

    fun dispatchComponentEvent(methodId: String, eventName: String, extra: Event) {
        mRenderManager?.dispatchEventOnNode(pageId, methodId, eventName, extra)

    }

    fun dispatchPageEvent(methodId: String, extra: Event) {
        mRenderManager?.dispatchEventOnPage(pageId, methodId, extra)

    }

    /**
     * Each proxy keeps its own manager; dispatchActivityState spreads the varargs on to it.
     */
    private val activityStateManager = ActivityStateManager()

    /**
     * 分发activity的生命周期
     */
    fun dispatchActivityState(state: Int, vararg args: Any?) {
        activityStateManager.dispatchActivityState(state, *args)
    }

    fun registerActivityStateListener(activityStateListener: IActivityStateListener) {
        activityStateManager.registerActivityStateListener(activityStateListener)
    }

    fun unregisterActivityStateListener(activityStateListener: IActivityStateListener) {
        activityStateManager.unregisterActivityStateListener(activityStateListener)
    }

    /**
     * The body is empty; addNavigationBarDoubleClickListener is the one that registers callbacks.
     */
    fun addNavigationBarDoubleClick(callback: () -> Unit) {
    }

    fun updateAttrsByPseudo(component: IComponent, attrs: Map<String, Any>) {
        // An empty map returns before componentData is touched.
        if (attrs.isEmpty()) {
            return
        }
        component.componentData.updateAttrs(attrs)
    }

    fun updateStylesByPseudo(component: IComponent, styles: Map<String, Any>) {
        if (styles.isEmpty()) {
            return
        }
        // Copied so the caller's map is left unchanged; width and height are dropped, e.g.
        // {height: 10, color: red} becomes {color: red}.
        val cleanStyles = mutableMapOf<String,Any>()
        cleanStyles.putAll(styles)
        //过滤宽度和高度
        if(styles.containsKey("height")){
            cleanStyles.remove("height")
        }
        if(styles.containsKey("width")){
            cleanStyles.remove("width")
        }
        component.componentData.updateStyle(cleanStyles)
    }

    fun setStyleHeight(component: IComponent, height: Float) {
        component.componentData.setStyleHeight(height)
    }

    fun setStyleWidth(component: IComponent, width: Float) {
        component.componentData.setStyleWidth(width)
    }

    fun moveFixedView(fixedChild: View) {
        // Without a container there is nowhere to move the view.
        var container = mRenderContainer ?: return


        fixedChild.apply {
            fixedChild.parent?.let { parent ->
                if (parent == container) {
                    // A view already in the container is left where it is; otherwise it is
                    // detached first, because addView rejects a view that still has a parent.
                    return
                }
                (parent as ViewGroup).removeView(this)
            }
            container.addView(this)
        }
    }

    fun removeFixedView(fixedChild: View) {
        fixedChild.parent?.let {
            if (it.equals(mRenderContainer)) {
                (it as ViewGroup).removeView(fixedChild)
            }
        }
    }

    fun moveRootPortalView(portalChild: View) {
        var container = mRenderContainer ?: return

        portalChild.apply {
            portalChild.parent?.let { parent ->
                (parent as ViewGroup).removeView(this)
            }
            // The portal goes into the container's parent only when that parent is a
            // PageFrameView; otherwise the view ends up detached.
            var frameView = container.parent as? PageFrameView
            frameView?.addView(this)
        }
    }

    fun removeRootPortalView(portalChild: View) {
        portalChild.parent?.let {
            // Removes the view only when it currently sits in the container's parent.
            if (it.equals(mRenderContainer?.parent)) {
                (it as ViewGroup).removeView(portalChild)
            }
        }

    }

    fun addNavigationBarDoubleClickListener(callback: () -> Unit) {
        // The page is looked up through UniAppManager on each call, and any missing link makes the
        // call a no-op.
        UniAppManager.findApp(appid)?.pageManager?.findPageById(pageId)?.navigationBar?.addNavigationBarDoubleClickListener(callback)
    }

    fun removeNavigationBarDoubleClickListener(callback: () -> Unit) {
        UniAppManager.findApp(appid)?.pageManager?.findPageById(pageId)?.navigationBar?.removeNavigationBarDoubleClickListener(callback)
    }

}
