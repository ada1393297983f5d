/*
 * Passes one value between threads: set stores it and opens the latch, and orThrow waits until
 * then.
 */
package io.dcloud.uniapp.queue

import java.util.concurrent.CountDownLatch

class ResultFuture<T> {
    private val latch = CountDownLatch(1)
    private var result: T? = null

    fun set(result: T?) {
        // The value is stored before countDown, so a thread released by the latch sees it.
        this.result = result
        latch.countDown()
    }

    /**
     * Blocks until set is called; an interrupt is rethrown as a RuntimeException.
     */
    val orThrow: T?
        get() {
            try {
                latch.await()
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            }
            return result
        }
}
