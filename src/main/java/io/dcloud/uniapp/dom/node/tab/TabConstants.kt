/*
 * Shared string keys for tab bar style options and the names of tab bar events, so that the node
 * and component code use the same keys.
 */
package io.dcloud.uniapp.dom.node.tab

object TabConstants {
    const val BACKGROUND_COLOR = "backgroundColor"
    const val SELECTED_COLOR = "selectedColor"
    const val FONT_SIZE = "fontSize"
    const val COLOR = "color"
    const val HEIGHT = "height"
    const val LIST = "list"
    const val POSITION = "position"
    const val BORDER_STYLE = "borderStyle"
    const val SPACING = "spacing"
    const val ICON_WIDTH = "iconWidth"
    /**
     * TabsNode.appendCustomTabBar sets these two keys as style properties on a custom tab bar
     * node.
     */
    const val TAB_BAR_CUSTOM = "tab_bar_custom"
    const val TAB_BAR_DIRECTION = "tab_bar_direction"
    const val BLUR_EFFECT = "blurEffect"


    interface Event {
        companion object {
            const val TAB_BAR_ITEM_DOUBLE_TAP = "tabBarItemDoubleTap"
            const val TAB_BAR_ITEM_TAP = "tabBarItemTap"
            const val TAB_BAR_MID_BUTTON_TAP = "tabBarMidButtonTap"
            const val TAB_BAR_MASK_TAP = "tabBarMaskTap"
        }
    }
}
