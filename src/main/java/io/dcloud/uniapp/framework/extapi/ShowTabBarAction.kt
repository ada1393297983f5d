/*
 * Shows the current tab bar, passing the caller's animation setting in a one-key map, and then
 * resolves the executor. It rejects when no tab bar exists.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

internal object ShowTabBarAction : (ShowTabBarOptions?, ApiExecutor) -> Unit {
    override fun invoke(options: ShowTabBarOptions?, res: ApiExecutor) {
        var tabBar = getTabBar()
        if (tabBar == null) {
            return res.reject(SetTabBarErrorImpl("tabBar is not exist"))
        }
        // With null options, the animation key is still sent, but its value is null.
        tabBar.showTabBar(Map<String, Any?>(utsArrayOf(utsArrayOf("animation", options?.animation))))
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
