/*
 * Schedules runnables onto a UI queue and a DOM queue, either immediately or delayed. It reports
 * which of the two threads is current, can fold the DOM queue into the UI thread, and tears both
 * down.
 */
package io.dcloud.uniapp.queue

interface IQueueManager {

    val domCoroutineDispatcher: DomCoroutineDispatcher

    fun setSingleThread(useSingleThread: Boolean)

    /**
     * Is on current UI Thread.
     *
     */
    fun isOnUIThread(): Boolean

    fun isOnDomThread(): Boolean

    fun runOnUIQueue(runnable: Runnable)

    fun runOnUIQueueDelay(runnable: Runnable, delayMs: Long)

    fun runOnDomQueue(runnable: Runnable)

    fun runOnDomTask(runnable: Runnable)

    fun runOnDomQueueDelay(runnable: Runnable, delayMs: Long)

    fun destroy()
}
