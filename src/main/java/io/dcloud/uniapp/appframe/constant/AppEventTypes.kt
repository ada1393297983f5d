/*
 * Event name strings for app exit, hide, show and theme change.
 */
package io.dcloud.uniapp.appframe.constant

object AppEventTypes {
    const val ON_EXIT = "onExit"
    const val ON_HIDE = "onHide"
    const val ON_THEME_CHANGE = "onThemeChange"
    const val ON_SHOW = "onShow"
}
