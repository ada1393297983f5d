/*
 * Reads the current value of one watch source: a ref yields its value, a function is called with
 * error handling, and anything else yields null.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.__DEV__
import io.dcloud.uniapp.vue.shared.isFunction

internal class WatchGetterSource(
    private val instance: ComponentInternalInstance?,
    private val warnInvalidSource: (Any) -> Unit
) : (Any?) -> Any? {
    override fun invoke(source: Any?): Any? {
        if (isRef(source)) {
            return (source as Ref<Any?>).value
        } else if (isFunction(source)) {
            return callWithErrorHandling(
                source!!,
                instance,
                ERROR_CODES_WATCH_GETTER
            )
        } else {
            // invalid source
            if (__DEV__ && source != null) {
                // The warning is given only in development builds, and never for a null source.
                warnInvalidSource(source)
            }
            return null
        }
    }
}
