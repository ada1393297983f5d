/*
 * Redirects to a normalized url without animation, then schedules removal of the page that was
 * current beforehand, resolving without waiting for that removal.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.BasePage
import io.dcloud.uniapp.framework.KEY_ANIMATION_TYPE
import io.dcloud.uniapp.framework.TYPE_REDIRECT_TO
import io.dcloud.uniapp.framework.getCurrentPage
import io.dcloud.uniapp.framework.navigate
import io.dcloud.uts.Map
import io.dcloud.uts.setTimeout
import io.dcloud.uts.utsArrayOf

val RedirectToAction = fun(
    options: RedirectToOptions,
    res: ApiExecutor
) {
    val invokeResult = normalizeRouteOptions(TYPE_REDIRECT_TO, options.url)
    if (invokeResult.errMsg.length > 0) {
        res.reject(UniErrorImpl(invokeResult.errMsg))
        return
    }
    options.url = invokeResult.url
    // Captured before navigate so the timer receives the page that was current when the redirect
    // began; when it is null, nothing is scheduled for removal.
    val from: BasePage? = getCurrentPage()
    navigate(
        options.url, Map<String, Any?>(utsArrayOf(utsArrayOf(KEY_ANIMATION_TYPE, "none"))), TYPE_REDIRECT_TO
    )
    // The previous page is removed shortly after the new one has been opened
    if (from != null) {
        setTimeout(RedirectToDelayedAction(from), 10)
    }
    res.resolve(AsyncApiSuccessResultImpl())
}
