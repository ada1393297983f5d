/*
 * Runs a UniFrameRateControl for one page and forwards each VSync and size change to a weakly held
 * PageProxy. Frame control first starts through startFrameRateControl. After that, it restarts on
 * window attach or when the window becomes visible. It stops on detach, when the window visibility
 * is GONE, and on destroy.
 */
package io.dcloud.uniapp.appframe.ui

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.UniFrameRateControl
import io.dcloud.uniapp.ui.view.UniView
import java.lang.ref.WeakReference

/**
 * 绘制帧率控制容器
 * 用于动画帧率控制
 */
class RenderContainer(
    context: Context, pageId: String
) : UniView(context),
    UniFrameRateControl.VSyncListener {
    private var mPageProxy: WeakReference<PageProxy>? = null
    /**
     * Set to true only by startFrameRateControl and never reset here, so attach and visibility
     * events can restart control even after destroy.
     */
    private var isExecute = false
    private val mControl: UniFrameRateControl = UniFrameRateControl(this, pageId)

    fun setPageProxy(page: PageProxy) {
        mPageProxy = WeakReference(page)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mPageProxy?.get()?.onSizeChanged(w, h)
    }

    /**
     * Does nothing once the proxy reference is cleared or collected.
     */
    override fun OnVSync() {
        mPageProxy?.get()?.OnVSync()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isExecute) {
            mControl.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mControl.stop()
    }

    override fun dispatchWindowVisibilityChanged(visibility: Int) {
        super.dispatchWindowVisibilityChanged(visibility)
        // INVISIBLE matches neither branch, so a running control keeps running.
        when (visibility) {
            GONE -> {
                mControl.stop()
            }

            VISIBLE -> {
                if (isExecute) {
                    mControl.start()
                }
            }
        }
    }

    fun startFrameRateControl() {
        isExecute = true
        mControl.start()
    }

    fun destroy() {
        mPageProxy?.clear()
        mControl.stop()
    }
}
