/*
 * Runs a per-frame loop on the Android Choreographer: on each frame the listener's OnVSync is
 * called, and while started the callback reposts itself. The listener is held weakly, so once it
 * is collected the callback stops reposting and the loop ends.
 */
package io.dcloud.uniapp.dom

import android.view.Choreographer
import java.lang.ref.WeakReference

class UniFrameRateControl(listener: VSyncListener, val pageId:String) {

    private var mListener: WeakReference<VSyncListener?>? = null
    private var mChoreographer: Choreographer? = null
    private var mVSyncFrameCallback: Choreographer.FrameCallback? = null
    private var isStart = false

    init {
        mListener = WeakReference(listener)
        // getInstance needs a thread with a Looper.
        mChoreographer = Choreographer.getInstance()
        mVSyncFrameCallback = Choreographer.FrameCallback {
            mListener?.get()?.let { listener ->
                try {
                    listener.OnVSync()
                    // An UnsatisfiedLinkError also skips this repost while isStart stays true, so
                    // only stop followed by start resumes the loop.
                    if (isStart) {
                        mChoreographer?.postFrameCallback(mVSyncFrameCallback)
                    }
                } catch (e: UnsatisfiedLinkError) {

                }
            }
        }
    }

    /**
     * 监听器，用于接收VSYNC回调
     */
    fun interface VSyncListener {
        /**
         * 回调
         */
        fun OnVSync()
    }

    /**
     * 开始回调监听
     */
    fun start() {
        // The guard keeps repeated start calls from posting a second callback.
        if (mChoreographer != null && !isStart) {
            isStart = true
            mChoreographer?.let {
                it.postFrameCallback(mVSyncFrameCallback)
            }
        }
    }

    /**
     * 取消回调监听
     *
     * 类似于停止动画时要移除掉listener
     */
    fun stop() {
        if (mChoreographer != null) {
            isStart = false
            mChoreographer?.let {
                it.removeFrameCallback(mVSyncFrameCallback)
            }
        }
    }



}
