/*
 * True when the event's target differs from its currentTarget element.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.Event

internal object SelfTargetGuard : (Event) -> Boolean {
    override fun invoke(e: Event): Boolean {
        return e.target != e.currentTarget
    }
}
