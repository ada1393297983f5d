/*
 * Routes app lifecycle events to lists of registered callbacks, and supplies the IUTSAndroid
 * implementation that reports app, device and screen information. init does two things: it
 * registers one listener with AndroidAppStateManager, and it installs an anonymous IUTSAndroid
 * object into UTSAndroid.utsAndroid. Until init runs, this code neither dispatches events nor sets
 * that field. The on/off methods of the implementation add to and remove from the list fields of
 * this object. When a state arrives, the listener walks the matching list in registration order
 * and casts the raw params to the callback's types. Screen sizes are reported as pixel sizes
 * divided by the display's scaledDensity.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.ui.temporary.DeviceInfo
import io.dcloud.uniapp.util.SPUtil
import io.dcloud.uniapp.util.ViewUtils
import io.dcloud.uts.baselib.UniPlatform
import java.util.UUID
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Singleton whose public, reassignable list fields are shared between the state listener and the
 * IUTSAndroid object below, with no synchronization around them.
 */
object UTSAndroidV2Impl {
    /**
     * A list keeps duplicates, so a callback added twice runs twice per event. remove drops only
     * the first equal entry, and lambdas compare by identity, so an off call only matches the same
     * function instance that was passed to on.
     */
    var onAppTrimMemoryFuncList = mutableListOf<(level: Number) -> Unit>()
    var onDestroyFuncList = mutableListOf<() -> Unit>()
    var onPauseFuncList = mutableListOf<() -> Unit>()
    var onResumeFuncList = mutableListOf<() -> Unit>()
    var onStopFuncList = mutableListOf<() -> Unit>()
    var onBackFuncList = mutableListOf<() -> Unit>()
    var onActivityPermissionResultFuncList =
        mutableListOf<(requestCode: Int, permissions: UTSArray<String>, grantResults: UTSArray<Number>,) -> Unit>()
    var onActivityResultFuncList = mutableListOf<(requestCode: Int, resultCode: Int, data: Intent?,) -> Unit>()
    var onAppConfigFuncList = mutableListOf<(res: UTSJSONObject) -> Unit>()

    /**
     * 初始化
     */
    fun init() {

        // A single listener serves every state, and any state not matched by the when below is
        // ignored.
        AndroidAppStateManager.registerAndroidAppStateListener(object :
            AndroidAppStateManager.IAndroidAppStateListener {
            override fun onStateChanged(
                state: AndroidAppStateManager.AndroidAppState,
                vararg params: Any?
            ) {
                when (state) {
                    AndroidAppStateManager.AndroidAppState.onTrimMemory -> {
                        // The trim level arrives as an Int in params[0] and is handed on as a
                        // Number. A missing or non-Int first param throws here.
                        onAppTrimMemoryFuncList.forEach { it(params[0] as Int) }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppConfigChange -> {
                        onAppConfigFuncList.forEach {
                            // The conversion runs inside the loop, so each callback gets its own
                            // UTSJSONObject, and changes made by one callback do not reach the
                            // next.
                            val config = params[0] as Configuration
                            val res = UTSJSONObject();
                            // The Configuration is serialized to a JSON string with fastjson,
                            // parsed back into a JSONObject, then copied into the UTSJSONObject.
                            // Callbacks therefore see only the properties fastjson serializes.
                            res.fillJSON(JSONObject.parseObject(JSON.toJSONString(config)))
                            it(res)
                        }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppPause -> {
                        onPauseFuncList.forEach { it() }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppResume -> {
                        onResumeFuncList.forEach { it() }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppStop -> {
                        onStopFuncList.forEach { it() }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppDestroy -> {
                        onDestroyFuncList.forEach { it() }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppBackPressed -> {
                        onBackFuncList.forEach { it() }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppActivityResult -> {
                        onActivityResultFuncList.forEach {
                            // The shape check runs before each callback and throws
                            // IllegalArgumentException naming the expected signature. A null
                            // params[2] is accepted and becomes a null Intent.
                            if (params.isEmpty() || params[0] !is Int || params[1] !is Int || !(params[2] == null || params[2] is Intent)) {
                                throw IllegalArgumentException("check your arguments, must be (requestCode: Int, resultCode: Int, data: Intent?)");
                            }
                            val requestCode = params[0] as Int
                            val resultCode = params[1] as Int
                            val intent = params[2] as Intent?

                            it(requestCode, resultCode, intent)
                        }
                    }

                    AndroidAppStateManager.AndroidAppState.onAppRequestPermissionsResult -> {
                        onActivityPermissionResultFuncList.forEach {
                            val requestCode = params[0] as Int
                            // Permissions arrive as a String array and grant results as an
                            // IntArray. The array is mapped to a list before wrapping, while the
                            // IntArray goes straight to UTSArray.fromNative.
                            val permissions = params[1] as Array<String>
                            val grantResults = params[2] as IntArray
                            it(
                                requestCode,
                                UTSArray.fromNative(permissions.map { permission -> permission }),
                                UTSArray.fromNative(grantResults)
                            )
                        }
                    }
                }
            }
        })
        // appContext and uniActivity are recomputed on every access, so each method reads the
        // current app and top activity at call time.
        UTSAndroid.utsAndroid = object : IUTSAndroid {
            override val appContext: Context?
                get() = UniPlatform.platformAdapter?.appContext()

            // Null when the current app has no activity manager or no top activity. The screen
            // methods below then fall back to appContext.
            override val uniActivity: Activity?
                get() = UniAppManager.currentApp.getActivityManager()?.topActivity

            // The name is appended directly to app3wPath with no separator added, so resourceName
            // must supply any separator the path needs.
            override fun getResourcePath(resourceName: String): String {
                return "${UniAppManager.currentApp.appResource?.app3wPath}$resourceName"
            }

            // Falls back to the unchanged relative path when there is no app resource or the
            // conversion yields null.
            override fun convert2AbsFullPath(relativePath: String): String {
                return UniAppManager.currentApp.appResource?.convertFullPath(relativePath)
                    ?: relativePath
            }

            override fun quitApp() {
                UniAppManager.currentApp.quit()
            }

            override fun onAppTrimMemory(callback: (level: Number) -> Unit) {
                onAppTrimMemoryFuncList.add(callback)
            }

            override fun offAppTrimMemory(callback: ((level: Number) -> Unit)?) {
                onAppTrimMemoryFuncList.remove(callback)
            }

            override fun onAppActivityDestroy(callback: () -> Unit) {
                onDestroyFuncList.add(callback)
            }

            // A null callback clears every destroy callback at once, while a non-null callback
            // removes only that one entry. The other off methods that take a nullable callback
            // follow the same rule.
            override fun offAppActivityDestroy(callback: (() -> Unit)?) {
                if (callback == null) {
                    onDestroyFuncList.clear()
                } else {
                    onDestroyFuncList.remove(callback)
                }
            }

            override fun onAppConfigChange(callback: (res: UTSJSONObject) -> Unit) {
                onAppConfigFuncList.add(callback)
            }

            override fun offAppConfigChange(callback: ((res: UTSJSONObject) -> Unit)?) {
                if (callback == null) {
                    onAppConfigFuncList.clear()
                } else {
                    onAppConfigFuncList.remove(callback)
                }
            }

            override fun onAppActivityPause(callback: () -> Unit) {
                onPauseFuncList.add(callback)
            }

            override fun offAppActivityPause(callback: (() -> Unit)?) {
                if (callback == null) {
                    onPauseFuncList.clear()
                } else {
                    onPauseFuncList.remove(callback)
                }
            }

            override fun onAppActivityResume(callback: () -> Unit) {
                onResumeFuncList.add(callback)
            }

            override fun offAppActivityResume(callback: (() -> Unit)?) {
                if (callback == null) {
                    onResumeFuncList.clear()
                } else {
                    onResumeFuncList.remove(callback)
                }
            }

            override fun onAppActivityStop(callback: () -> Unit) {
                onStopFuncList.add(callback)
            }

            override fun offAppActivityStop(callback: () -> Unit) {
                onStopFuncList.remove(callback)
            }

            override fun onAppActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
                onActivityResultFuncList.add(callback)
            }

            override fun offAppActivityResult(callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)?) {
                if (callback == null) {
                    onActivityResultFuncList.clear()
                } else {
                    onActivityResultFuncList.remove(callback)
                }
            }

            override fun onAppActivityBack(callback: () -> Unit) {
                onBackFuncList.add(callback)
            }

            override fun offAppActivityBack(callback: (() -> Unit)?) {
                if (callback == null) {
                    onBackFuncList.clear()
                } else {
                    onBackFuncList.remove(callback)
                }
            }

            override fun onAppActivityRequestPermissionsResult(callback: (requestCode: Int, permissions: UTSArray<String>, grantResults: UTSArray<Number>) -> Unit) {
                onActivityPermissionResultFuncList.add(callback)
            }

            override fun offAppActivityRequestPermissionsResult(callback: ((requestCode: Int, permissions: UTSArray<String>, grantResults: UTSArray<Number>) -> Unit)?) {
                if (callback == null) {
                    onActivityPermissionResultFuncList.clear()
                } else {
                    onActivityPermissionResultFuncList.remove(callback)
                }
            }

            override fun getLanguageInfo(context: Context): UTSJSONObject {
                // Both entries come from the locale of the current app's context, not from the
                // context argument. Either is null when the app context or locale is missing.
                val language = UniAppManager.currentApp.appContext?.resources?.configuration?.locale?.language
                val data = UTSJSONObject();
                data["appLanguage"] = language
                data["osLanguage"] = language
                return data;
            }

            override fun getWebViewInfo(context: Context): UTSJSONObject {
                val data = UTSJSONObject();
                // Only ua gets a real value; version and kernel are set to empty strings.
                data["ua"] = UniSDKEngine.getDefaultUerAgent();
                data["version"] = "";
                data["kernel"] = ""
                return data;
            }

            // The first call finds no stored value, generates a random UUID and persists it
            // through SPUtil under DCLOUD_DEVICE_ID. Later calls return that stored string.
            override fun getDeviceID(context: Context): String {
                val DCLOUD_DEVICE_ID = "DCLOUD_DEVICE_ID"
                var deviceId = SPUtil.get(DCLOUD_DEVICE_ID) as String?
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString()
                    SPUtil.put(DCLOUD_DEVICE_ID, deviceId)
                }
                return deviceId;
            }

            override fun getUniCompileVersion(): String {
                return UniAppManager.currentApp.appResource?.uniCompileVersion ?: "";
            }


            override fun getAppId(): String {
                return UniAppManager.currentApp.appid
            }

            // code and name are null when the current app has no app resource.
            override fun getAppVersion(): UTSJSONObject {
                val data = UTSJSONObject()
                data["code"] = UniAppManager.currentApp.appResource?.versionCode
                data["name"] = UniAppManager.currentApp.appResource?.versionName
                return data
            }

            // Looks the app up by its id instead of using currentApp directly, and returns an
            // empty string when no app is found.
            override fun getAppName(): String {
                return UniAppManager.findApp(getAppId())?.appName ?: "";
            }

            // Top page of the app found by getAppId. It is null when the app or its page manager
            // is missing, and then isTitleNViewShow and isTabBarShow both return false.
            private val currentPage: IPage?
                get() {
                    return UniAppManager.findApp(getAppId())?.pageManager?.topPage
                }
            override fun getScreenInfo(): UTSJSONObject {
                val scale = getScale()
                val data = UTSJSONObject()
                // Pixel sizes become scaled units. With a scaledDensity of 3.0, a screen 1080 px
                // wide reports 360.
                data["screenWidth"] = (ViewUtils.getScreenWidth(uniActivity) / scale).roundToInt()
                data["screenHeight"] = (realScreenHeight() / scale).roundToInt()
                return data
            }
            override fun getStatusBarHeight(): Int {
                // The status bar height is stored in pixels. For example, a 72 px bar at scale 3.0
                // gives 24.
                return (DeviceInfo.sStatusBarHeight / getScale()).roundToInt()
            }

            override fun isTitleNViewShow(): Boolean {
                return currentPage?.navigationBar != null
            }
            override fun isTabBarShow(): Boolean {
                val page = currentPage
                if (page != null) {
                    // Both a tabs node and its visibility are required, so a page with a hidden
                    // tab bar counts as not showing one.
                    return page.tabsNode != null && page.tabsNode!!.isTabBarVisible()
                } else {
                    return false
                }
            }


            // This uses scaledDensity, which includes the user's font scale. Sizes divided by it
            // therefore change when the system font size setting changes, not only with screen
            // density.
            // Without an activity on top, the app context's display height stands in.
            fun realScreenHeight(): Int = uniActivity?.let { ViewUtils.getRealScreenHeight(it) } ?: ViewUtils.getScreenHeight(appContext)

            fun getScale(): Float {
                // Prefers the top activity's window manager and falls back to the app context's.
                var systemService  = (uniActivity ?: appContext)?.getSystemService(Context.WINDOW_SERVICE)
                // When neither context yields a display, the system resources' metrics are used
                // instead, and these are not tied to this app's window.
                val display = (systemService as WindowManager?)?.defaultDisplay
                    ?: return Resources.getSystem().displayMetrics.scaledDensity
                val displayMetrics = DisplayMetrics()
                // getRealMetrics fills the metrics object in place, and only its scaledDensity is
                // returned.
                display.getRealMetrics(displayMetrics)
                return displayMetrics.scaledDensity
            }
            override fun getWindowHeight(): Int {
                // Worked example for a screen 800 units tall with a 24-unit status bar, title bar
                // shown and tab bar shown: top is 24 + 44 = 68, bottom is 56, and the result is
                // 800 − 68 − 56 = 676. With neither bar shown, the result equals the full screen
                // height.
                var topHeight= if (isTitleNViewShow()) getStatusBarHeight() + 44 else 0
                // Uses the same scale and real height as getScreenInfo, so the window height and
                // the screen height share one unit.
                var screenHeight = (realScreenHeight()/getScale()).roundToInt()
                var bottomHeight =  if (isTabBarShow()) 56 else 0
                // min caps the result at screenHeight.
                return min(screenHeight - topHeight - bottomHeight, screenHeight)
            }

            override fun getSafeAreaInsets(): UTSJSONObject {
                val data = UTSJSONObject()
                data["left"] = 0
                data["right"] = 0
                data["bottom"] = 0
                // The top inset equals the status bar height only when the page has no navigation
                // bar; with a navigation bar it is 0. Left, right and bottom are always 0.
                data["top"] = if (isTitleNViewShow()) 0 else getStatusBarHeight()
                return data
            }

            // Returns a fixed string literal that is not read from the app resource.
            override fun getInnerVersion(): String {
                return "10651";
            }

            // Returns a fixed literal, independent of getUniCompileVersion.
            override fun getUniRuntimeVersion(): String {
                return "3.91";
            }

            // Hardcoded flags: isUniAppX always reports true and isUniMp always reports false.
            override fun isUniAppX(): Boolean {
                return true
            }

            override fun isUniMp(): Boolean {
                return false;
            }

            // 暂不支持
            override fun getOAID(): String {
                return ""
            }

            // Always returns null.
            override fun getOsTheme(): String? {
                return null
            }
        }
    }

}
