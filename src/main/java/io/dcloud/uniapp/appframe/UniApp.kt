/*
 * UniApp is one running app: it builds the DOM, page, popup, activity and key/app event managers
 * from the app id and config, and passes the single-thread flag to several of them. Listener calls
 * are routed by event name, so key events go to keyEventHelper and all others go to
 * appEventHelper. Lifecycle callbacks become dispatched events: onShow, onHide and onExit as app
 * events, and the back button as a key event. onClosed tears the managers down and clears the
 * loaded fonts and the timing record for this appid.
 */
package io.dcloud.uniapp.appframe

import android.app.Application
import android.content.Context
import android.graphics.Typeface

import io.dcloud.uniapp.appframe.activity.UniActivityManager
import io.dcloud.uniapp.appframe.common.AppEventHelper
import io.dcloud.uniapp.appframe.common.KeyEventHelper
import io.dcloud.uniapp.appframe.popup.UniPopupManager
import io.dcloud.uniapp.dom.UniDomManager
import io.dcloud.uniapp.interfaces.IDomManager
import io.dcloud.uniapp.runtime.AppEvent
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IPageManager
import io.dcloud.uniapp.runtime.IPopupManager
import io.dcloud.uniapp.runtime.KeyEvent
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.EventDataHelper
import io.dcloud.uniapp.util.TypeFaceUtil
import io.dcloud.uts.UniCallbackWrapper

class UniApp(
    context: Application,
    override var appid: String,
    override var appConfig: AppConfig,
    private val directInfo: String?
) : IApp {

    override val domManager: IDomManager = UniDomManager(this, appConfig.singleThread)

    override val pageManager: IPageManager = UniPageManager(this)

    override val popupManager: IPopupManager = UniPopupManager(this)

    override val context: Context = context

    /**
     * This relies on declaration order: this.context is assigned on the line above, so it is
     * already set when UniAppResource is built.
     */
    override val appResource: UniAppResource = UniAppResource(this.context, appid, 0, appConfig)

    override val keyEventHelper = KeyEventHelper(appid, appConfig.singleThread)

    override val appEventHelper = AppEventHelper(appid, appConfig.singleThread)

    var activityManager: UniActivityManager = UniActivityManager(appid, appConfig.singleThread)

    /**
     * The map starts empty on first access, is filled by loadFontFace and is emptied in onClosed.
     */
    override val fonts: MutableMap<String, Typeface?> by lazy {
        LinkedHashMap<String, Typeface?>()
    }

    /**
     * This flag suppresses the onShow event for the first show only.
     */
    private var isFirstShow = true

    override fun quit() {
        // 先派发 onExit 事件
        val appEventData = EventDataHelper.getAppEventData("onExit")
        // onExit is dispatched before the activities are finished, so listeners run while the
        // activities still exist.
        appEventHelper.dispatchEvent(appEventData.type, appEventData)
        activityManager.finishAllActivity()
    }

    override fun restartApp() {
    }

    override fun <T : Event?> addEventListener(
        event: String,
        function: Function1<T, Any>
    ): UniCallbackWrapper {
        // When belongToEvent matches the name, the key helper owns the listener; otherwise the app
        // helper does, and the returned wrapper comes from that helper.
        return if (keyEventHelper.belongToEvent(event)) {
            keyEventHelper.addEventListener(event, function)
        } else {
            appEventHelper.addEventListener(event, function)
        }
    }

    override fun addAppEventListener(
        event: String,
        function: Function1<AppEvent, Unit>
    ): UniCallbackWrapper {
        return appEventHelper.addEventListener(event, function)
    }

    /**
     * Without an event name, only appEventHelper is searched, so key listeners must be removed
     * through the named overload or removeKeyEventListener.
     */
    override fun removeEventListener(callbackWrapper: UniCallbackWrapper) {
        appEventHelper.removeEventListener(callbackWrapper)
    }

    override fun removeEventListener(event: String, callbackWrapper: UniCallbackWrapper) {
        if (keyEventHelper.belongToEvent(event)) {
            keyEventHelper.removeEventListener(event, callbackWrapper)
        } else {
            appEventHelper.removeEventListener(event, callbackWrapper)
        }
    }

    override fun addKeyEventListener(
        keyEvent: String,
        function: Function1<KeyEvent, Boolean>
    ) {
        keyEventHelper.addEventListener(keyEvent, function)
    }

    override fun removeKeyEventListener(keyEventCallbackWrapper: UniCallbackWrapper) {
        keyEventHelper.removeEventListener(keyEventCallbackWrapper)
    }

    override fun removeKeyEventListener(
        keyEvent: String,
        keyEventCallbackWrapper: UniCallbackWrapper
    ) {
        keyEventHelper.removeEventListener(keyEvent, keyEventCallbackWrapper)
    }

    override fun onClosed() {
        // Teardown runs in sequence: pages, DOM, key events, activities, then popups.
        pageManager.destroy()
        domManager.onDestroy()
        keyEventHelper.destroy()
        activityManager?.destroy()
        popupManager.destroy()
        // 清空动态加载的字体
        fonts.clear()
        AppTimeTrace.clearTimeInfo(appid)
    }

    override fun onHide() {
        val appEventData = EventDataHelper.getAppEventData("onHide")
        appEventHelper.dispatchEvent(appEventData.type, appEventData)
    }

    override fun onBackPressed(): Boolean {
        // 4 为返回键键码
        val eventData = EventDataHelper.getKeyEventData("onBackButton", android.view.KeyEvent.KEYCODE_BACK)
        // The helper's dispatch result is handed back to the caller of onBackPressed unchanged.
        return keyEventHelper.dispatchEvent(eventData.type, eventData)
    }

    override fun onShow() {
        // The first onShow call only clears the flag; the second and later calls dispatch onShow.
        if (isFirstShow) {
            isFirstShow = false
        } else {
            val appEventData = EventDataHelper.getAppEventData("onShow")
            appEventHelper.dispatchEvent(appEventData.type, appEventData)
        }
    }

    override fun getAppStartDuration(): Long {
        val startInfo = AppTimeTrace.getAppTimeInfo(appid)
        // The duration is activity init start minus APK start, so 1500 minus 1000 gives 500.
        return startInfo.appActivityInitStartTime - AppTimeTrace.apkStartTime
    }

    override fun loadFontFace(options: LoadFontFaceOptions) {
        TypeFaceUtil.loadFontFaceImpl(options, fonts)
    }

    override fun onEvent(event: String) {
        when (event) {
            "onLaunch" -> {
                // 仅记录首次 onLaunch 的时间
                val appTimeInfo = AppTimeTrace.getAppTimeInfo(appid)
                // Zero means the time is unset, so only the first onLaunch records a start time
                // and later calls leave it as it is.
                if (appTimeInfo.uniAppOnLaunchStartTime == 0L) {
                    appTimeInfo.uniAppOnLaunchStartTime = AppTimeTrace.timeMillis
                }

            }
        }
    }

    override fun getRedirectInfo(): Map<String, Any> {
        // The result is a nested map of debug to url, where the url is directInfo and may be null.
        return mapOf<String, Any>(
            "debug" to mapOf("url" to directInfo)
        )
    }
}
