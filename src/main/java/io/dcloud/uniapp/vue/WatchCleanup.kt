/*
 * Runs a watcher's cleanup function through callWithErrorHandling, tagged with the owning instance
 * and the watch-cleanup error code.
 */
package io.dcloud.uniapp.vue

internal class WatchCleanup(
    private val fn: () -> Unit,
    private val instance: ComponentInternalInstance?
) : () -> Unit {
    override fun invoke() {
        callWithErrorHandling(
            fn,
            instance,
            ERROR_CODES_WATCH_CLEANUP
        )
    }
}
