/*
 * Implements IQueueManager with two QueueThreadImpl queues: one on the main looper and one on its
 * own "dom" looper thread. In single-thread mode, DOM-queue posts and isOnDomThread go to the main
 * queue instead, while runOnDomTask posts to the dom thread in either mode. Instances come only
 * from create().
 */
package io.dcloud.uniapp.queue

import android.os.Looper

class QueueManager private constructor() : IQueueManager {
    private var singleThread = false
    override val domCoroutineDispatcher: DomCoroutineDispatcher = DomCoroutineDispatcher()
    private var mUIQueueThread: QueueThreadImpl? = QueueThreadImpl.createMain()
    /**
     * The dom thread starts as soon as the manager is constructed, even if single-thread mode is
     * chosen afterwards.
     */
    private var mDomThread: QueueThreadImpl? = QueueThreadImpl.create("dom")

    override fun setSingleThread(isSingle: Boolean) {
        singleThread = isSingle
    }

    override fun isOnUIThread(): Boolean {
        return mUIQueueThread?.isOnThread() == true
    }

    override fun isOnDomThread(): Boolean {
        if (singleThread) {
            return mUIQueueThread?.isOnThread() == true
        } else {
            return mDomThread?.isOnThread() == true
        }
    }


    override fun runOnUIQueue(runnable: Runnable) {
        mUIQueueThread?.runOnQueue(runnable)
    }

    override fun runOnUIQueueDelay(runnable: Runnable, delayMs: Long) {
        mUIQueueThread?.runOnQueueDelay(runnable, delayMs)
    }

    override fun runOnDomQueue(runnable: Runnable) {
        // The mode only steers later posts; runnables already queued on the dom thread still run
        // there.
        if (singleThread) {
            mUIQueueThread?.runOnQueue(runnable)
        } else {
            mDomThread?.runOnQueue(runnable)
        }
    }

    override fun runOnDomTask(runnable: Runnable) {
        mDomThread?.runOnQueue(runnable)
    }

    override fun runOnDomQueueDelay(runnable: Runnable, delayMs: Long) {
        if (singleThread) {
            mUIQueueThread?.runOnQueueDelay(runnable, delayMs)
        } else {
            mDomThread?.runOnQueueDelay(runnable, delayMs)
        }
    }

    /**
     * Quits every queue thread that does not run on the main looper.
     */
    override fun destroy() {
        // Android refuses to quit the main looper, so the UI queue is quit only when it sits on
        // another looper. The dom queue is quit and its thread joined.
        if (mUIQueueThread?.looper != Looper.getMainLooper()) {
            mUIQueueThread?.quitSynchronous()
        }
        if (mDomThread?.looper != Looper.getMainLooper()) {
            mDomThread?.quitSynchronous()
        }
    }

    companion object {
        fun create(): QueueManager {
            return QueueManager()
        }
    }
}
