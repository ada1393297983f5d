/*
 * Sets a tab's badge text: without a tab bar it rejects with SetTabBarErrorImpl; otherwise it
 * hands index and text to setTabBarBadge and resolves.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

val SetTabBarBadgeAction = fun(
    options: SetTabBarBadgeOptions,
    res: ApiExecutor
) {
    val tabBar = getTabBar()
    if (tabBar == null) {
        res.reject(SetTabBarErrorImpl("tabBar is not exist"))
    } else {
        // Text is forwarded as given, null included.
        tabBar.setTabBarBadge(
            Map<String, Any?>(
                utsArrayOf(
                    utsArrayOf("index", options.index),
                    utsArrayOf("text", options.text)
                )
            )
        )
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
