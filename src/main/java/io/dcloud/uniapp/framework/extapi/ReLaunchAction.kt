/*
 * Relaunches the app at a normalized url: a non-tab path opens through navigate with no animation,
 * a tab path switches the selected tab, and leftover pages are removed later by a timer.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.KEY_ANIMATION_TYPE
import io.dcloud.uniapp.framework.TYPE_APP_LAUNCH
import io.dcloud.uniapp.framework.getTabIndex
import io.dcloud.uniapp.framework.navigate
import io.dcloud.uniapp.framework.switchSelect
import io.dcloud.uniapp.vue.shared.parseUrl
import io.dcloud.uts.Map
import io.dcloud.uts.setTimeout
import io.dcloud.uts.utsArrayOf

val ReLaunchAction = fun(
    options: ReLaunchOptions,
    res: ApiExecutor
) {
    var invokeResult = normalizeRouteOptions(
        TYPE_APP_LAUNCH, options.url
    )
    if (invokeResult.errMsg.length > 0) {
        res.reject(UniErrorImpl(invokeResult.errMsg))
        return
    }
    options.url = invokeResult.url
    val parsedUrl = parseUrl(options.url)
    val path = parsedUrl.path
    val switchTabIndex = getTabIndex(path)
    // getTabIndex returns -1 when the path belongs to no tab.
    if (switchTabIndex == -1) {
        navigate(
            options.url, Map<String, Any?>(
                utsArrayOf(
                    utsArrayOf(
                        KEY_ANIMATION_TYPE,
                        "none"
                    )
                )
            ), TYPE_APP_LAUNCH
        )
    } else {
        switchSelect(switchTabIndex, path, parsedUrl.query)
    }
    // Page removal runs 10 ms later in ReLaunchDelayedAction; the call resolves now without
    // waiting for it.
    setTimeout(ReLaunchDelayedAction, 10)
    res.resolve(AsyncApiSuccessResultImpl())
}
