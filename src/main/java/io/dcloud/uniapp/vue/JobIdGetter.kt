/*
 * Returns a job's id and maps a missing id to Long.MAX_VALUE.
 */
package io.dcloud.uniapp.vue

internal object JobIdGetter : (SchedulerJob) -> Long {
    override fun invoke(job: SchedulerJob): Long {
        return job.id ?: Long.MAX_VALUE
    }
}
