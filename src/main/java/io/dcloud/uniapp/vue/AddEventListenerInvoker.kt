/*
 * Event handler that ignores its event and always returns null.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.Event

internal object AddEventListenerInvoker : (Event) -> Any? {
    override fun invoke(e: Event): Any? {
        return null
    }
}
