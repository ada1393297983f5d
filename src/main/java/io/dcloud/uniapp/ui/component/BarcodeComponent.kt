/*
 * Hosts a camera barcode scanner as a page component whose host view is a UniBarcodeView. Once
 * that view is created, activity resume and pause are forwarded to it, and results and errors from
 * BarcodeEventManager become "marked" and "error" component events. Attributes are converted and
 * passed to the view through the setters. Scanning starts after the page's show animation when
 * autostart is set, and again on every layout size change. Script calls start, cancel and setFlash
 * through @UniMethod, and start writes its options into BarcodeConfigManager before starting the
 * view.
 */
package io.dcloud.uniapp.ui.component

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.common.UniMethod
import io.dcloud.uniapp.runtime.BarcodeErrorEvent
import io.dcloud.uniapp.runtime.BarcodeErrorEventDetail
import io.dcloud.uniapp.runtime.BarcodeMarkedEvent
import io.dcloud.uniapp.runtime.BarcodeMarkedEventDetail
import io.dcloud.uniapp.ui.view.barcode.UniBarcodeView
import io.dcloud.uniapp.ui.view.barcode.interfaces.IBarcodeActivityStateListener
import io.dcloud.uniapp.ui.view.barcode.interfaces.Size
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeConfigManager
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeEventManager
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import org.json.JSONObject

class BarcodeComponent(proxy: PageProxy, componentData: IComponentData):
    BasicComponent<UniBarcodeView>(proxy, componentData) {

    /**
     * Set in createComponentHostView and unregistered in destroy, so destroy expects the host view
     * to have been created first.
     */
    private lateinit var mActivityStateListener: IBarcodeActivityStateListener
    /**
     * Turns true only in the listener that setAutoStart installs, once the page's show animation
     * ends.
     */
    private var mIsAnimationEnd = false
    private var mFrameViewEventListener: PageProxy.FrameViewEventListener? = null
    /**
     * Last laid-out size. An equal size returns early, so layout passes at an unchanged size do
     * not re-init and restart the scanner.
     */
    private var mLayoutSize: Size? = null

    override fun initComponentView(context: Context): UniBarcodeView {
        return UniBarcodeView(context)
    }

    override fun createComponentHostView() {
        super.createComponentHostView()
        // Kept in a field so destroy unregisters this same instance. mHostView is read when each
        // call arrives, so a call does nothing while there is no host view.
        mActivityStateListener = object : IBarcodeActivityStateListener {
            override fun onResume() {
                mHostView?.handleResume()
            }

            override fun onPause() {
                mHostView?.handlePause()
            }
        }
        proxy.registerActivityStateListener(mActivityStateListener)
        // Both callbacks are set on BarcodeEventManager itself rather than on this view. A null
        // map sends nothing. Absent fields become an empty string and code -1, so a map holding
        // only a type sends message "", code -1 and file "".
        BarcodeEventManager.setOnMarkedCallback { map ->
            map?.let {
                val type = it["type"] as String?
                val message = it["message"] as String?
                val code = it["code"] as Number?
                val file = it["file"] as String?
                sendEvent("marked", BarcodeMarkedEvent("marked", BarcodeMarkedEventDetail(
                    type = type ?: "",
                    message = message ?: "",
                    code = code ?: -1,
                    file = file ?: ""
                )))
            }
        }

        BarcodeEventManager.setOnErrorCallback { map ->
            map?.let {
                val type = it["type"] as String?
                val message = it["message"] as String?
                val code = it["code"] as Number?
                sendEvent("error", BarcodeErrorEvent("error", BarcodeErrorEventDetail(
                    type = type ?: "",
                    code = code ?: -1,
                    message = message  ?: ""
                )))
            }
        }
    }

    override fun updateComponentLayout(x: Int, y: Int, layoutWidth: Int, layoutHeight: Int) {
        super.updateComponentLayout(x, y, layoutWidth, layoutHeight)
        // Each resize re-inits the view at the new size and restarts scanning. Those start options
        // also reset the config: screenshots on, empty file name, vibration on, default sound on.
        if (mLayoutSize == Size(layoutWidth, layoutHeight)) return
        mLayoutSize = Size(layoutWidth, layoutHeight)
        mHostView?.init(Size(layoutWidth, layoutHeight))
        // 默认保存至本地
        start(JSONObject().put("conserve", true))
    }

    override fun destroy() {
        super.destroy()
        proxy.unregisterActivityStateListener(mActivityStateListener)
    }

    /**
     * Each handled key returns true, and other keys go to the base class. Colour values that
     * UniUtil.getString cannot give fall back to "#000000", and booleans fall back to false.
     */
    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        when (key) {
            "autostart" -> {
                val autoStart = UniUtil.getBoolean(value, false)
                setAutoStart(autoStart)
                return true
            }
            "autoZoom" -> {
                val autoZoom = UniUtil.getBoolean(value, false)
                setAutoZoom(autoZoom)
                return true
            }
            "frameColor" -> {
                val color = UniUtil.getString(value) ?: "#000000"
                setFrameColor(color)
                return true
            }
            "scanbarColor" -> {
                val color = UniUtil.getString(value) ?: "#000000"
                setScanBarColor(color)
                return true
            }
            "filters" -> {
                // An absent array becomes empty; the values of a list are taken as whole numbers.
                val filters = UniUtil.getList<Number>(value)?.map { it.toInt() }?.toTypedArray() ?: UniUtil.getArray<Int>(value) ?: arrayOf()
                setFilters(filters)
                return true
            }
            "background" -> {
                val background = UniUtil.getString(value) ?: "#000000"
                setBackground(background)
                return true
            }
            else -> return super.setAttrProperty(key, value)
        }
    }

    /**
     * Before the show animation ends, starting is deferred to a one-shot listener that records the
     * end, starts if autoStart was true and then removes itself. After that, true starts at once
     * and false does nothing, so it never stops a running scan.
     */
    fun setAutoStart(autoStart: Boolean) {
        if (!mIsAnimationEnd) {
            mFrameViewEventListener = object: PageProxy.FrameViewEventListener {
                override fun onShowAnimationEnd() {
                    mIsAnimationEnd = true
                    if (autoStart) {
                        start(null)
                    }
                    proxy.removeFrameViewEventListener(this)
                }
            }
            proxy.addFrameViewEventListener(mFrameViewEventListener!!)
        } else if (autoStart) {
            start(null)
        }
    }

    /**
     * The colour setters convert the string with ResourceUtils.getColor, and they do nothing
     * before the host view exists.
     */
    fun setBackground(color: String) {
        mHostView?.setBackground(ResourceUtils.getColor(color))
    }

    fun setFrameColor(color: String) {
        mHostView?.setFrameColor(ResourceUtils.getColor(color))
    }

    fun setScanBarColor(color: String) {
        mHostView?.setScanBarColor(ResourceUtils.getColor(color))
    }

    fun setFilters(filters: Array<Int>) {
        mHostView?.setFilters(filters)
    }

    fun setAutoZoom(autoZoom: Boolean) {
        mHostView?.setAutoZoom(autoZoom)
    }

    /**
     * Null options leave BarcodeConfigManager as it was and only start the view. Otherwise every
     * setting is rewritten, and absent keys take conserve false, filename empty, vibrate true and
     * sound "default". Sound plays only for exactly "default", so {"sound": "none"} turns it off.
     */
    @UniMethod
    fun start(options: JSONObject?) {
        options?.let {
            BarcodeConfigManager.setConserveScreenshot(it.optBoolean("conserve"))
            val filename = it.optString("filename")
            BarcodeConfigManager.setScreenshotPath(filename)
            val isVibrate = it.optBoolean("vibrate", true)
            BarcodeConfigManager.setVibrate(isVibrate)
            val path = it.optString("sound", "default")
            BarcodeConfigManager.setPlaySound(path == "default")
        }
        mHostView?.start()
    }

    @UniMethod
    fun cancel() {
        mHostView?.stop()
    }

    @UniMethod
    fun setFlash(enable: Boolean) {
        mHostView?.setFlash(enable)
    }
}
