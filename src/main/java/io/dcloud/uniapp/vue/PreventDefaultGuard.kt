/*
 * Cancels the event's default action, then returns false.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.Event

internal object PreventDefaultGuard : (Event) -> Boolean {
    override fun invoke(e: Event): Boolean {
        e.preventDefault()
        return false
    }
}
