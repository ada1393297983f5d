/*
 * Declares the host services that uts code reaches through UTSAndroid.utsAndroid: the app context
 * and activity, path resolution, app and device information, and callbacks for app and activity
 * lifecycle events. Each on method has a matching off method for the same callback type. Most off
 * methods take a nullable callback, but offAppActivityStop takes a non-null one.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent

interface IUTSAndroid {
    val appContext: Context?
    val uniActivity: Activity?
    fun getResourcePath(resourceName: String): String
    fun convert2AbsFullPath(relativePath: String): String
    fun quitApp()
    /**
     * The trim level arrives as a Number, while the request codes in the activity-result callbacks
     * are Int.
     */
    fun onAppTrimMemory(callback: (level: Number) -> Unit)
    fun offAppTrimMemory(callback: ((level: Number) -> Unit)?)
    fun onAppActivityDestroy(callback: () -> Unit)
    fun offAppActivityDestroy(callback: (() -> Unit)?)
    fun onAppConfigChange(callback: (res: UTSJSONObject) -> Unit)
    fun offAppConfigChange(callback: ((res: UTSJSONObject) -> Unit)?)
    fun onAppActivityPause(callback: () -> Unit)
    fun offAppActivityPause(callback: (() -> Unit)?)
    fun onAppActivityResume(callback: () -> Unit)
    fun offAppActivityResume(callback: (() -> Unit)?)
    fun onAppActivityStop(callback: () -> Unit)
    fun offAppActivityStop(callback: () -> Unit)
    fun onAppActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit)
    fun offAppActivityResult(callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)?)
    fun onAppActivityBack(callback: () -> Unit)
    fun offAppActivityBack(callback: (() -> Unit)?)
    /**
     * Permissions and grant results arrive as UTSArray, while the request code stays an Int.
     */
    fun onAppActivityRequestPermissionsResult(callback: (requestCode: Int, permissions: UTSArray<String>, grantResults: UTSArray<Number>) -> Unit)
    fun offAppActivityRequestPermissionsResult(callback: ((requestCode: Int, permissions: UTSArray<String>, grantResults: UTSArray<Number>) -> Unit)?)
    /**
     * The getters in this group take a Context, while the ones from getUniCompileVersion on read
     * from the host without one.
     */
    fun getLanguageInfo(context: Context): UTSJSONObject
    fun getWebViewInfo(context: Context): UTSJSONObject
    fun getDeviceID(context: Context): String
    fun getUniCompileVersion(): String
    fun getAppId(): String
    fun getAppVersion(): UTSJSONObject
    fun getAppName(): String
    fun getScreenInfo(): UTSJSONObject
    fun getStatusBarHeight(): Int
    fun isTitleNViewShow(): Boolean
    fun isTabBarShow(): Boolean
    fun getWindowHeight(): Int
    fun getSafeAreaInsets(): UTSJSONObject
    fun getInnerVersion(): String
    fun getUniRuntimeVersion(): String
    fun isUniAppX(): Boolean
    fun isUniMp(): Boolean
    fun getOAID(): String
    fun getOsTheme(): String?
}
