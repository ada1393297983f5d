/*
 * Wraps an event handler: invoke passes the event to value, after patchStopImmediatePropagation,
 * through async error handling tagged with instance.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.utsArrayOf

internal open class Invoker (
    open var instance: ComponentInternalInstance? = null,
) {
    open var value: Any? = null
    open fun invoke(e: Any): Any? {
        return callWithAsyncErrorHandling(patchStopImmediatePropagation(value!!), instance, ERROR_CODES_NATIVE_EVENT_HANDLER, utsArrayOf(e))
    }
}
