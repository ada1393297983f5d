/*
 * Stops the event from propagating further, then returns false.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.Event

internal object StopPropagationGuard : (Event) -> Boolean {
    override fun invoke(e: Event): Boolean {
        e.stopPropagation()
        return false
    }
}
