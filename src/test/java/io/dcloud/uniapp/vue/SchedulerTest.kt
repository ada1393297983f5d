/*
 * Checks that queued jobs wait for the main looper and run only on idle. Jobs run in id order,
 * with pre jobs first among equal ids, a job queued twice runs once, and post-flush callbacks come
 * after all jobs. A default pre-flush watch merges several writes into one call.
 */
package io.dcloud.uniapp.vue

import android.os.Looper
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchedulerTest {
    @Test
    fun jobsRunOnceInIdOrderBeforePostFlush() {
        val order = UTSArray<String>()
        val late = SchedulerJob({ order.push("2") }, 2L)
        val early = SchedulerJob({ order.push("1") }, 1L)
        val pre = SchedulerJob({ order.push("1pre") }, 1L)
        // pre makes this job run before the other job with the same id 1.
        pre.pre = true
        queuePostFlushCb(SchedulerJob({ order.push("post") }))
        queueJob(late)
        queueJob(early)
        // late is already in the queue, so this call adds nothing and "2" is logged once.
        queueJob(late)
        queueJob(pre)
        assertEquals(0, order.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(utsArrayOf("1pre", "1", "2", "post"), order)
    }

    @Test
    fun preWatchBatchesChanges() {
        val state = UTSReactiveMap(utsMapOf<String, Any?>("v" to 1))
        val calls = UTSArray<Any?>()
        // With no options the callback is queued rather than run per write, so writes 2 and 3
        // before idle give a single call with 3.
        doWatch(fun(): Any? = state["v"], fun(n: Any?) { calls.push(n) }, null, null)
        state["v"] = 2
        state["v"] = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(utsArrayOf<Any?>(3), calls)
    }
}
