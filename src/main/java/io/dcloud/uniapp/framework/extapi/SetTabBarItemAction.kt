/*
 * Updates one tab bar item by copying the options into a map for setTabBarItem, rejecting first
 * when no tab bar exists.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

val SetTabBarItemAction = fun(
    options: SetTabBarItemOptions,
    res: ApiExecutor
) {
    val tabBar = getTabBar()
    if (tabBar == null) {
        res.reject(SetTabBarErrorImpl("tabBar is not exist"))
        return
    }
    // All six keys are always present, so an unset option such as text is stored as a null value
    // rather than omitted.
    val item = Map<String, Any?>(
        utsArrayOf(
            utsArrayOf("index", options.index),
            utsArrayOf("text", options.text),
            utsArrayOf("iconPath", options.iconPath),
            utsArrayOf("selectedIconPath", options.selectedIconPath),
            utsArrayOf("pagePath", options.pagePath),
            utsArrayOf("visible", options.visible)
        )
    )
    // The nested iconfont map is added only when iconfont is given; without it the item map has no
    // iconfont key.
    if (options.iconfont != null) {
        val iconfont = options.iconfont!!
        item.set(
            "iconfont", Map<String, Any?>(
                utsArrayOf(
                    utsArrayOf("text", iconfont.text),
                    utsArrayOf("selectedText", iconfont.selectedText),
                    utsArrayOf("fontSize", iconfont.fontSize),
                    utsArrayOf("color", iconfont.color),
                    utsArrayOf("selectedColor", iconfont.selectedColor)
                )
            )
        )
    }
    tabBar.setTabBarItem(item)
    res.resolve(AsyncApiSuccessResultImpl())
}
