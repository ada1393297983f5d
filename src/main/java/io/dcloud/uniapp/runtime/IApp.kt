/*
 * Declares the app-level contract: the app id, Android context, resources, the DOM, page and popup
 * managers, event helpers, config and loaded fonts. The implementation runs the lifecycle hooks
 * and the quit and restart actions. Generic and app listeners return a UniCallbackWrapper that
 * marks the registration for the removeEventListener overloads.
 */
package io.dcloud.uniapp.runtime

import android.content.Context
import android.graphics.Typeface
import io.dcloud.uniapp.appframe.AppConfig
import io.dcloud.uniapp.appframe.LoadFontFaceOptions
import io.dcloud.uniapp.appframe.UniAppResource
import io.dcloud.uniapp.appframe.common.AppEventHelper
import io.dcloud.uniapp.appframe.common.KeyEventHelper
import io.dcloud.uniapp.interfaces.IDomManager
import io.dcloud.uts.UniCallbackWrapper

@AbiMatchKeep
interface IApp {
    /**
     * 应用 id
     */
    var appid: String

    /**
     * 应用全局 context
     */
    val context: Context

    val appResource: UniAppResource

    val domManager: IDomManager

    val pageManager: IPageManager

    val popupManager: IPopupManager

    /**
     * 应用事件帮助类
     */
    val appEventHelper: AppEventHelper

    /**
     * 按键事件帮助类
     */
    val keyEventHelper: KeyEventHelper


    /**
     * 获取应用的配置信息
     */
    val appConfig: AppConfig

    /**
     * 退出应用
     */
    @AbiMatchKeep
    fun quit()

    /**
     * 重启应用
     */
    @AbiMatchKeep
    fun restartApp()

    abstract fun onShow()

    abstract fun onHide()

    /**
     * The Boolean result is decided by the implementation, and nothing in this interface reads it.
     */
    abstract fun onBackPressed(): Boolean

    @AbiMatchKeep
    fun onEvent(event: String)

    @AbiMatchKeep
    fun onClosed()

    /**
     * 加载字体
     * @param options 选项
     */
    @AbiMatchKeep
    fun loadFontFace(options: LoadFontFaceOptions)

    val fonts: Map<String, Typeface?>

    @AbiMatchKeep
    fun <T : Event?> addEventListener(event: String, function: (event: T) -> Any): UniCallbackWrapper

    @AbiMatchKeep
    fun removeEventListener(event: String, callbackWrapper: UniCallbackWrapper)

    /**
     * Removes a registration by its wrapper alone, without the event name the other overload
     * needs.
     */
    @AbiMatchKeep
    fun removeEventListener(callbackWrapper: UniCallbackWrapper)

    @AbiMatchKeep
    fun addAppEventListener(event: String, function: (event: AppEvent) -> Unit): UniCallbackWrapper

    /**
     * Key callbacks return a Boolean, unlike every other listener here, and this registration
     * returns Unit, not a wrapper.
     */
    @AbiMatchKeep
    fun addKeyEventListener(keyEvent: String, function: (event: KeyEvent) -> Boolean)

    @AbiMatchKeep
    fun removeKeyEventListener(keyEvent: String, keyEventCallbackWrapper: UniCallbackWrapper)

    @AbiMatchKeep
    fun removeKeyEventListener(keyEventCallbackWrapper: UniCallbackWrapper)

    abstract fun getAppStartDuration(): Long

    abstract fun getRedirectInfo(): Map<String, Any>


    /**
     * Two running-mode constants, 0 and 1, are declared here, but no member of this interface
     * takes or returns them.
     */
    public companion object {
        public const val FS_RUNNING_MODE: Int = 0
        public const val APP_RUNNING_MODE: Int = 1
    }
}
