/*
 * Defines a Looper-backed queue. Posts report acceptance as a Boolean, and quitSynchronous stops
 * the queue.
 */
package io.dcloud.uniapp.queue

import android.os.Looper

interface IQueueThread {
    val looper: Looper

    fun runOnQueue(runnable: Runnable): Boolean

    fun runOnQueueDelay(runnable: Runnable, delayMs: Long = 0): Boolean

    fun isOnThread(): Boolean

    fun quitSynchronous()
}
