/*
 * Shows the red dot on one tab bar item by passing the caller's index in a one-key map to the tab
 * bar, and then resolves the executor. It rejects when no tab bar exists.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

internal object ShowTabBarRedDotAction : (ShowTabBarRedDotOptions, ApiExecutor) -> Unit {
    override fun invoke(options: ShowTabBarRedDotOptions, res: ApiExecutor) {
        var tabBar = getTabBar()
        if (tabBar == null) {
            return res.reject(SetTabBarErrorImpl("tabBar is not exist"))
        }
        tabBar.showTabBarRedDot(Map<String, Any?>(utsArrayOf(utsArrayOf("index", options.index))))
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
