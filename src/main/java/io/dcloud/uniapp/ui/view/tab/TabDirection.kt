/*
 * Lists the four edges a tab bar can sit on; CustomTabBarLayout maps each to the matching Gravity.
 */
package io.dcloud.uniapp.ui.view.tab

enum class TabDirection {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM
}
