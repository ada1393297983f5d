/*
 * Hosts one uni-app inside an Android Application. initApp loads the app package's config class by
 * reflection and builds a UniApp from it. It then registers this host with UniAppManager and posts
 * the package's main entry to the DOM queue. After that, the host forwards lifecycle, key,
 * back-press and lookup calls to the held IApp. That app is null until a config is found, and
 * again after onAppClosed or clear, so forwarding members then return null, false or an empty
 * value.
 */
package io.dcloud.uniapp.appframe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.activity.AppLaunchActivity
import io.dcloud.uniapp.appframe.activity.UniActivityManager
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager.AndroidAppState
import io.dcloud.uniapp.common.debug.DebugManger
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.IPageManager
import io.dcloud.uniapp.runtime.IPopupManager
import io.dcloud.uniapp.ui.temporary.KeyboardManager
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.EventDataHelper
import io.dcloud.uniapp.util.LogUtils
import io.dcloud.uniapp.util.PermissionUtils
import io.dcloud.uniapp.util.ReflectionUtils
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.console

internal class UniAppEngineHost(
    private val context: Application
) : IAppDelegate {
    /**
     * Set only by initApp when a valid config is found. onAppClosed and clear reset it to null.
     */
    private var app: IApp? = null
    val TAG = "UniAppEngineHost"
    private val debugManger = DebugManger(context)

    override var appid: String = ""
    override val appConfig: AppConfig?
        get() = this.app?.appConfig

    fun getContext(): Context {
        return this.context
    }

    fun initApp(activity: AppLaunchActivity, appid: String) {
        AppTimeTrace.getAppTimeInfo(appid).appEngineInitStartTime = System.currentTimeMillis()
        debugManger.start(appid, activity.intent)
        this.appid = appid
        val uniAppPackage = UniUtil.getUniAppPackage(appid)
        val appConfigClassName = "$uniAppPackage.UniAppConfig"
        val appConfig = ReflectionUtils.newInstance(appConfigClassName)

        // When the reflected instance is not an AppConfig, the host is still registered under its
        // appid, but app stays null, so every forwarding member returns its fallback.
        if (appConfig is AppConfig) {
            // The queue mode is set before the UniApp is constructed and before main is posted to
            // the DOM queue.
            UniSDKEngine.getQueueManager().setSingleThread(appConfig.singleThread)
            val dex =
                activity.intent.getStringExtra("load_dex_direct_info")
            // The extra is read once and removed, so a later initApp with the same intent does not
            // reuse it.
            activity.intent.removeExtra("load_dex_direct_info")

            this.app = UniApp(this.context, appid, appConfig, dex)
            // Registration makes UniAppManager.currentApp refer to this appid's delegate before
            // the activity is told the app is ready. If the appid is already registered, that is
            // the earlier delegate.
            UniAppManager.insetApp(this)
            getActivityManager()?.pushActivity(activity)
            getActivityManager()?.setTopActivity(activity)
            // The activity is notified first; invokeAppMain only posts main to the DOM queue.
            activity.onLoadAppReady(this.app!!)
            this.invokeAppMain(this.app!!)
        } else {
            UniAppManager.insetApp(this)
            LogUtils.e(this.TAG, "Failed to initialize the resource to find the application")
        }
        // Records the end of the synchronous setup here. The framework end time is set separately
        // inside the queued task.
        AppTimeTrace.getAppTimeInfo(appid).appEngineInitAfterTime = System.currentTimeMillis()
    }

    fun restartApp() {
        this.app?.restartApp()
    }

    // Calls the generated IndexKt.main(IApp) entry point of the app package via reflection.
    private fun invokeAppMain(app: IApp) {
        val appTimeInfo = AppTimeTrace.getAppTimeInfo(app.appid)
        appTimeInfo.uniFrameWorkInitStartTime = AppTimeTrace.timeMillis
        // In debug builds errors go to the uni console; otherwise they go to the log or the
        // printed stack trace.
        val showException: Boolean = APKConfig.DEBUG
        UniSDKEngine.getQueueManager().runOnDomQueue {
            val uniAppPackage = UniUtil.getUniAppPackage(app.appid)
            val indexKtClassName = "$uniAppPackage.IndexKt"
            runCatching {
                val indexKtClass = Class.forName(indexKtClassName)
                if (indexKtClass != null) {
                    val appMainMethod = indexKtClass.getMethod("main", IApp::class.java)
                    appMainMethod.setAccessible(true)
                    appMainMethod.invoke(null, app)
                    appTimeInfo.uniFrameWorkInitAfterTime = AppTimeTrace.timeMillis
                } else {
                    printErrorStackTrace(showException, "Unable to load index Kotlin class")
                }
            }.onFailure { throwable ->
                if (throwable is ClassNotFoundException) {
                    printErrorStackTrace(showException, throwable)
                } else {
                    printErrorStackTrace(showException, throwable)
                }
            }
        }
    }

    /**
     * The two overloads choose their output by showException.
     */
    private fun printErrorStackTrace(showException: Boolean, e: Throwable) {
        if (showException) {
            console.error(e.stackTraceToString())
        } else {
            e.printStackTrace()
        }
    }

    private fun printErrorStackTrace(showException: Boolean, errorMsg: String) {
        if (showException) {
            console.error(errorMsg)
        } else {
            LogUtils.e(errorMsg)
        }
    }

    /**
     * Dispatches the destroy state while the app still exists, then closes and drops it. remove
     * also calls clear on the manager's current delegate when it has this appid.
     */
    fun onAppClosed() {
        AndroidAppStateManager.dispatchAppState(AndroidAppState.onAppDestroy)
        this.app?.onClosed()
        this.app = null
        UniAppManager.remove(appid)
        KeyboardManager.getInstance1().onDestroy()
    }

    /**
     * Resume is dispatched even when no app is held.
     */
    override fun onShow(activity: Activity) {
        AndroidAppStateManager.dispatchAppState(AndroidAppState.onAppResume)
        this.app?.onShow()
        debugManger.start()
    }

    override fun onHide() {
        // Pause and stop are dispatched only while an app is live, while onShow always dispatches
        // resume.
        if (this.app != null) {
            AndroidAppStateManager.dispatchAppState(AndroidAppState.onAppPause)
            AndroidAppStateManager.dispatchAppState(AndroidAppState.onAppStop)
            this.app?.onHide()
        }
    }

    override val appName: String
        get() = this.app?.appConfig?.name ?: ""
    override val pageManager: IPageManager?
        get() = this.app?.pageManager
    override val popupManager: IPopupManager?
        get() = this.app?.popupManager
    override val appResource: UniAppResource?
        get() = this.app?.appResource
    override val appContext: Context?
        get() = this.app?.context
    override fun getActivityManager(): UniActivityManager? = (this.app as? UniApp)?.activityManager
    override val fonts: Map<String, Typeface?>
        get() = this.app?.fonts ?: mutableMapOf<String, Typeface?>()

    /**
     * Pages are searched first; popups are checked only when no page has the id.
     */
    override fun findPageAllById(pageId: String): IPage? {
        val pageManager = this.app?.pageManager
        val page = pageManager?.findPageById(pageId)
        if (page != null) {
            return page
        } else {
            val popupManager = this.app?.popupManager
            val popup = popupManager?.findPopupById(pageId)
            if (popup != null) {
                return popup
            }
        }
        return null
    }

    /**
     * If a page matches but lacks the node, null is returned without searching popups.
     */
    override fun findNodeAllById(pageId: String, nodeId: String): INode? {
        val pageManager = this.app?.pageManager
        val page = pageManager?.findPageById(pageId)
        if (page != null) {
            val node = page.document.getElementById(nodeId)
            if (node != null) {
                return node
            }
        } else {
            val popupManager = this.app?.popupManager
            val popup = popupManager?.findPopupById(pageId)
            if (popup != null) {
                return popup.document.getElementById(nodeId)
            }
        }
        return null
    }

    override fun addEventListener(event: String, callback: (event: Event) -> Unit) {
        this.app?.addAppEventListener(event, callback)
    }

    override fun onBackPressed(): Boolean {
        AndroidAppStateManager.dispatchAppState(AndroidAppState.onAppBackPressed)
        // With no app, the comparison yields false, telling the caller the press was not consumed.
        return this.app?.onBackPressed() == true
    }

    override fun clear() {
        this.app = null
    }

    override fun quit() {
        this.app?.quit()
    }

    /**
     * The intent and activity are ignored; only the debug manager is restarted, as in onShow.
     */
    fun onNewIntent(intent: Intent?, activity: Activity) {
        debugManger.start()
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        PermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    /**
     * Each key method builds event data named after itself. It returns true only when the app's
     * key helper reports the event handled.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        val eventData = EventDataHelper.getKeyEventData("onKeyDown", keyCode)
        return this.app?.keyEventHelper?.dispatchEvent(eventData.type, eventData) == true
    }

    override fun onKeyUp(keyCode: Int): Boolean {
        val eventData = EventDataHelper.getKeyEventData("onKeyUp", keyCode)
        return this.app?.keyEventHelper?.dispatchEvent(eventData.type, eventData) == true
    }

    override fun onKeyLongPress(keyCode: Int): Boolean {
        val eventData = EventDataHelper.getKeyEventData("onKeyLongPress", keyCode)
        return this.app?.keyEventHelper?.dispatchEvent(eventData.type, eventData) == true
    }

    fun onPageClose(pageId: String, pageUrl: String?) {
        // Runs in order with other DOM queue work. this.app is read when the task runs, so a close
        // in between makes it do nothing.
        UniSDKEngine.getQueueManager().runOnDomQueue {
            this.app?.pageManager?.onPageClose(pageId, pageUrl)
        }
    }
}
