/*
 * Defers removePages1 for a captured page, for use as a timer callback.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.BasePage

internal class RedirectToDelayedAction(private val currentPage: BasePage):
    Function0<Unit> {
    operator override fun invoke() {
        removePages1(currentPage)
    }
}
