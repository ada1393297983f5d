/*
 * Removes the badge from one tab: rejects with a SetTabBarErrorImpl when no tab bar exists,
 * otherwise passes the index alone to removeTabBarBadge and resolves.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

val RemoveTabBarBadgeAction = fun(
    options: RemoveTabBarBadgeOptions,
    res: ApiExecutor
) {
    val tabBar = getTabBar()
    if (tabBar == null) {
        res.reject(SetTabBarErrorImpl("tabBar is not exist"))
    } else {
        tabBar.removeTabBarBadge(
            Map<String, Any?>(
                utsArrayOf(
                    utsArrayOf("index", options.index)
                )
            )
        )
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
