/*
 * Orders scheduler jobs by ascending id, and when ids tie, a pre job sorts before a non-pre one.
 */
package io.dcloud.uniapp.vue

internal object SchedulerJobComparator : (SchedulerJob, SchedulerJob) -> Number {
    override fun invoke(a: SchedulerJob, b: SchedulerJob): Number {
        val diff = getId(a).toLong() - getId(b).toLong()
        // For example, ids 5 and 5 with only a marked pre return -1, while ids 3 and 7 return -4.
        if (diff == longZero) {
            if (a.pre == true && b.pre != true) {
                return -1
            }
            if (b.pre == true && a.pre != true) {
                return 1
            }
        }
        return diff
    }
}
