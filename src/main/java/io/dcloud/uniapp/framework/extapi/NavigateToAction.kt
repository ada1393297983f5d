package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.KEY_ANIMATION_DURATION
import io.dcloud.uniapp.framework.KEY_ANIMATION_TYPE
import io.dcloud.uniapp.framework.ON_HIDE
import io.dcloud.uniapp.framework.TYPE_NAVIGATE_TO
import io.dcloud.uniapp.framework.getCurrentPage
import io.dcloud.uniapp.framework.navigate
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

val NavigateToAction = fun(
    options: NavigateToOptions,
    res: ApiExecutor
) {
    var invokeResult = normalizeRouteOptions(TYPE_NAVIGATE_TO, options.url)
    if (invokeResult.errMsg.length > 0) {
        res.reject(UniErrorImpl(invokeResult.errMsg))
        return
    }
    options.url = invokeResult.url
    invokeHook(
        getCurrentPage()!!.`$`,
        ON_HIDE
    )
    navigate(
        options.url, Map<String, Any?>(
            utsArrayOf(
                utsArrayOf(KEY_ANIMATION_TYPE, options.animationType ?: DEFAULT_ANIMATION_IN),
                utsArrayOf(KEY_ANIMATION_DURATION, options.animationDuration ?: DEFAULT_ANIMATION_DURATION)
            )
        ), TYPE_NAVIGATE_TO
    )
    res.resolve(AsyncApiSuccessResultImpl())
}
