/*
 * Orders post-flush jobs by ascending id, returning the difference of their getId values.
 */
package io.dcloud.uniapp.vue

internal object PostFlushJobComparator : (SchedulerJob, SchedulerJob) -> Number {
    override fun invoke(a: SchedulerJob, b: SchedulerJob): Number {
        return getId(a).toLong() - getId(b).toLong()
    }
}
