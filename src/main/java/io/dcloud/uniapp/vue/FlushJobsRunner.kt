/*
 * Drains the shared scheduler queue: it sorts the pending jobs, runs each active one in order,
 * then clears the queue and runs the post-flush callbacks. If those callbacks queued more work, it
 * flushes again.
 */
package io.dcloud.uniapp.vue

internal object FlushJobsRunner : () -> Unit {
    override fun invoke() {
        flushPending = false
        flushing = true
        queue.sort(comparator)

        try {
            flushIndex = 0
            // The length is read again on each pass, so jobs appended while the flush runs are
            // also reached.
            while (flushIndex < (queue.length as Int)) {
                val job = queue.get(flushIndex) as SchedulerJob?
                if (job != null && job.active == true) {
                    job.invoke()
                }
                flushIndex++
            }
        } finally {
            // This cleanup runs even when a job throws, so the queue and the flags are always
            // reset.
            flushIndex = 0
            queue.length = 0

            flushPostFlushCbs()

            flushing = false
            currentFlushPromise = null
            // some postFlushCb queued jobs!
            // keep flushing until it drains.
            if ((queue.length as Int) > 0 || (pendingPostFlushCbs.length as Int) > 0) {
                runFlushJobs()
            }
        }
    }
}
