/*
 * Wraps a Looper in a Handler that posts runnables, either on the main looper or on a fresh thread
 * it starts. createThread hands the new thread's looper back through a ResultFuture before
 * wrapping it, so the returned queue can accept posts at once. After quitSynchronous, posts are
 * refused and return false.
 */
package io.dcloud.uniapp.queue

import android.os.Handler
import android.os.Looper
import android.os.Process

class QueueThreadImpl private constructor(val name: String, private val mLooper: Looper) : IQueueThread {

    override val looper: Looper
        get() = mLooper

    /**
     * Only quitSynchronous sets this flag; each post checks it first so that no work is handed to
     * a looper that has already quit.
     */
    private var mIsFinished = false

    private val mHandler: Handler = Handler(mLooper)

    override fun runOnQueue(runnable: Runnable): Boolean {
        if (mIsFinished) return false
        mHandler.post(runnable)
        return true
    }

    override fun runOnQueueDelay(runnable: Runnable, delayMs: Long): Boolean {
        if (mIsFinished) return false
        mHandler.postDelayed(runnable, delayMs)
        return true
    }

    override fun isOnThread(): Boolean {
        return mLooper.thread === Thread.currentThread()
    }

    override fun quitSynchronous() {
        mIsFinished = true
        mLooper.quit()
        // Joining from the looper's own thread would wait on itself forever, so the join is
        // skipped there.
        if (mLooper.thread !== Thread.currentThread()) {
            try {
                mLooper.thread.join()
            } catch (e: InterruptedException) {
                // Ignore.
            }
        }
    }

    companion object {
        fun isOnUiThread(): Boolean {
            return Looper.getMainLooper().thread === Thread.currentThread()
        }

        fun createMain(): QueueThreadImpl {
            val looper = Looper.getMainLooper()
            val thread: QueueThreadImpl = QueueThreadImpl("io_dcloud_uniapp_main", looper)
            if (QueueThreadImpl.isOnUiThread()) {
                // Process.setThreadPriority affects the calling thread, so when called off the
                // main thread the change is posted to run on the main looper instead.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
            } else {
                thread.runOnQueue {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
                }
            }
            return thread
        }

        fun createThread(name: String): QueueThreadImpl {
            val looperFuture = ResultFuture<Looper>()
            Thread(null, {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
                Looper.prepare()
                // The looper is published before loop(), because loop() does not return until the
                // looper quits.
                looperFuture.set(Looper.myLooper())
                Looper.loop()
            }, name).start()
            val looper = looperFuture.orThrow!!
            return QueueThreadImpl(name, looper)
        }

        fun create(name: String): QueueThreadImpl {
            return createThread("io_dcloud_uniapp_$name")
        }
    }
}
