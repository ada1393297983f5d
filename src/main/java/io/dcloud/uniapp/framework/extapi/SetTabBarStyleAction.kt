/*
 * Applies a new tab bar style by turning the options into a nested string-keyed map, handing it to
 * the current tab bar, and then resolving the executor. If no tab bar exists, it rejects and
 * changes nothing. The map always holds the five color and background keys, even when their values
 * are null. The borderStyle, midButton and iconfont entries are added only when present, so a
 * missing section is left out rather than set to null.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.getBorderStyle
import io.dcloud.uniapp.framework.getTabBar
import io.dcloud.uniapp.vue.shared.isString
import io.dcloud.uts.Map
import io.dcloud.uts.utsArrayOf

internal object SetTabBarStyleAction : (SetTabBarStyleOptions, ApiExecutor) -> Unit {
    override fun invoke(options: SetTabBarStyleOptions, res: ApiExecutor) {
        var tabBar = getTabBar()
        if (tabBar == null) {
            // Returning here means the style map is never built and resolve is never called.
            return res.reject(SetTabBarErrorImpl("tabBar is not exist"))
        }
        val style = Map<String, Any?>(
            utsArrayOf(
                utsArrayOf("color", options.color),
                utsArrayOf("selectedColor", options.selectedColor),
                utsArrayOf("backgroundColor", options.backgroundColor),
                utsArrayOf("backgroundImage", options.backgroundImage),
                utsArrayOf("backgroundRepeat", options.backgroundRepeat)
            )
        )
        // The border style is converted by getBorderStyle only when it is a string; any other
        // value, including null, leaves the key out of the map.
        if (isString(options.borderStyle)) {
            style.set("borderStyle", getBorderStyle(options.borderStyle as String))
        }
        if (options.midButton !== null) {
            val midButton = options.midButton!!
            val midButtonStyle = Map<String, Any?>(
                utsArrayOf(
                    utsArrayOf("width", midButton.width),
                    utsArrayOf("height", midButton.height),
                    utsArrayOf("iconPath", midButton.iconPath),
                    utsArrayOf("text", midButton.text),
                    utsArrayOf("iconWidth", midButton.iconWidth),
                    utsArrayOf("backgroundImage", midButton.backgroundImage)
                )
            )
            // The nested result is style.midButton.iconfont, which has its own text, selectedText,
            // fontSize, color and selectedColor keys.
            if (midButton.iconfont !== null) {
                val iconfont = midButton.iconfont!!
                midButtonStyle.set(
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
            style.set("midButton", midButtonStyle)
        }
        // The executor is resolved only after setTabBarStyle returns.
        tabBar.setTabBarStyle(style)
        res.resolve(AsyncApiSuccessResultImpl())
    }
}
