/*
 * Hosts a scan frame view and a mask view and drives barcode scanning through shared manager
 * objects that hold colors, formats, permission and active state. init must run before start,
 * because start's permission-grant path reads the lateinit component size and rebuilds the child
 * views. Setters only write into those managers. Pause and resume go through a flag so that only a
 * scan stopped by the lifecycle is restarted.
 */
package io.dcloud.uniapp.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import io.dcloud.uniapp.ui.view.barcode.interfaces.Size
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeConfigManager
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeEventManager
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeScanManager
import io.dcloud.uniapp.ui.view.barcode.manager.BarcodeUIManager
import io.dcloud.uniapp.ui.view.barcode.manager.CameraManager
import io.dcloud.uniapp.ui.view.barcode.view.MaskView
import io.dcloud.uniapp.ui.view.barcode.view.ScanView
import io.dcloud.uniapp.util.PermissionCallback
import io.dcloud.uniapp.util.PermissionUtils

class UniBarcodeView : FrameLayout {
    // 扫码框
    private var mScanView: ScanView? = null
    private var mMaskView: MaskView? = null

    // 记录宽高用于二次layout
    private lateinit var mComponentSize: Size

    // 标识是否因生命周期而停止扫码
    private var mStopByLifecycle = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Clears existing children and recomputes layout parameters from the display and component
     * size before adding the two views, so repeated calls do not stack views. Also registers a
     * finish callback that stops scanning.
     */
    fun init(componentSize: Size) {
        this.mComponentSize = componentSize
        removeAllViews()
        // 准备布局参数
        BarcodeUIManager.prepareLayoutParams(display, componentSize)

        // 初始化ScanView (扫码框)
        val scanView = ScanView(context)
        addView(scanView.also { mScanView = it }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // 初始化MaskView (遮罩)
        val maskView = MaskView(context)
        addView(maskView.also { mMaskView = it }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // 初始化ScanManager
        BarcodeScanManager.init()

        // 设置回调
        BarcodeEventManager.setOnFinishedCallback {
            stopScan()
        }
    }

    fun start() {
        // The context must be an Activity; the cast throws otherwise.
        val context = this.context as Activity
        // 校验Camera权限
        if (PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
            // 已授权, 标识改变, 开启扫码
            BarcodeConfigManager.permissionGranted = true
            startScan()
        } else {
            // 未授权，申请权限
            PermissionUtils.requestPermission(context, Manifest.permission.CAMERA, object : PermissionCallback {
                override fun onGranted(permissions: Array<String>) {
                    // 权限获取成功，重新初始化扫描视图
                    post {
                        BarcodeConfigManager.permissionGranted = true
                        reInit(mComponentSize)
                        startScan()
                    }
                }

                override fun onDenied(permissions: Array<String>) {
                    // 权限获取失败
                    setBackgroundColor(Color.BLACK)
                }

                override fun onPermanentDenied(permissions: Array<String>) {
                    // 权限申请被永久拒绝
                    setBackgroundColor(Color.BLACK)
                }
            })
        }
    }

    fun stop() {
        // 停止扫码
        stopScan()
    }

    /**
     * 设置非扫描区域颜色
     */
    fun setBackground(color: Int) {
        BarcodeUIManager.mNonScanAreaColor = color
    }

    /**
     * 设置扫描区四个顶角颜色
     */
    fun setFrameColor(color: Int) {
        BarcodeUIManager.mScanAreaCornerColor = color
    }

    /**
     * 设置扫描线颜色
     */
    fun setScanBarColor(color: Int) {
        BarcodeUIManager.mScanLineColor = color
    }

    /**
     * 设置过滤的码制
     */
    fun setFilters(filters: Array<Int>) {
        // Adds to the formats already configured rather than replacing them, so repeated calls
        // accumulate.
        BarcodeConfigManager.formats.addAll(filters)
    }

    /**
     * 是否需要自动变焦
     */
    fun setAutoZoom(autoZoom: Boolean) {
        BarcodeConfigManager.autoZoom = autoZoom
    }

    /**
     * 是否打开闪光灯
     */
    fun setFlash(enable: Boolean) {
        CameraManager.enableFlash(enable)
    }

    /**
     * 重新开启扫码
     */
    fun handleResume() {
        // Resumes only a scan that handlePause stopped, not one stopped by stop() or by the finish
        // callback.
        if (mStopByLifecycle) {
            mStopByLifecycle = false
            startScan()
        }
    }

    /**
     * 停止扫码
     */
    fun handlePause() {
        // Records the lifecycle stop only when a scan is active, so an idle view is not restarted
        // on resume.
        if (BarcodeConfigManager.isActive) {
            mStopByLifecycle = true
            stopScan()
        }
    }

    /**
     * 开启扫描动画并开始扫码
     */
    private fun startScan() {
        BarcodeConfigManager.isActive = true
        // The camera scan is passed as a callback, so it starts only when ScanView invokes it.
        mScanView?.startScan {
            BarcodeScanManager.startScan(context)
        }
        mMaskView?.startScan()
    }

    /**
     * 停止扫码及扫描动画
     */
    private fun stopScan() {
        BarcodeConfigManager.isActive = false
        BarcodeScanManager.stopScan()
        mScanView?.stopScan()
        mMaskView?.stopScan()
    }

    /**
     * 重新初始化
     */
    private fun reInit(componentSize: Size) {
        removeAllViews()
        // 准备布局参数
        BarcodeUIManager.prepareLayoutParams(display, componentSize)

        // 初始化ScanView (扫码框)
        val scanView = ScanView(context)
        addView(scanView.also { mScanView = it }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // 初始化MaskView (遮罩)
        val maskView = MaskView(context)
        addView(maskView.also { mMaskView = it }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
