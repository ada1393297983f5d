/*
 * Re-exports framework extension entries as top-level properties of this package, so callers can
 * reach them through io.dcloud.uniapp.extapi without importing the framework package. Each
 * property copies the framework value once, when this file's facade class initializes. After that,
 * reassigning a property here or in the framework does not change the other.
 */
package io.dcloud.uniapp.extapi

/**
 * The four navigation bindings are read-only, while every binding from switchTab onward is a var
 * that callers may replace.
 */
val navigateTo =
    io.dcloud.uniapp.framework.extapi.navigateTo

val redirectTo =
    io.dcloud.uniapp.framework.extapi.redirectTo

val navigateBack =
    io.dcloud.uniapp.framework.extapi.navigateBack

val reLaunch =
    io.dcloud.uniapp.framework.extapi.reLaunch

var switchTab =
    io.dcloud.uniapp.framework.extapi.switchTab

var hideTabBar =
    io.dcloud.uniapp.framework.extapi.hideTabBar

var hideTabBarRedDot =
    io.dcloud.uniapp.framework.extapi.hideTabBarRedDot

var removeTabBarBadge =
    io.dcloud.uniapp.framework.extapi.removeTabBarBadge

var showTabBar =
    io.dcloud.uniapp.framework.extapi.showTabBar

var setTabBarBadge =
    io.dcloud.uniapp.framework.extapi.setTabBarBadge

var showTabBarRedDot =
    io.dcloud.uniapp.framework.extapi.showTabBarRedDot

var setTabBarItem =
    io.dcloud.uniapp.framework.extapi.setTabBarItem

var setTabBarStyle =
    io.dcloud.uniapp.framework.extapi.setTabBarStyle

var onTabBarMidButtonTap =
    io.dcloud.uniapp.framework.extapi.onTabBarMidButtonTap

var createSelectorQuery =
    io.dcloud.uniapp.framework.extapi.createSelectorQuery

var getLaunchOptionsSync =
    io.dcloud.uniapp.framework.extapi.getLaunchOptionsSync

var pageScrollTo =
    io.dcloud.uniapp.framework.extapi.pageScrollTo

var loadFontFace =
    io.dcloud.uniapp.framework.extapi.loadFontFace

var setNavigationBarColor =
    io.dcloud.uniapp.framework.extapi.setNavigationBarColor

var getElementById =
    io.dcloud.uniapp.framework.extapi.getElementById

/**
 * Backticks are required because a name starting with a dollar sign is not a plain Kotlin
 * identifier.
 */
var `$on` =
    io.dcloud.uniapp.framework.extapi.`$on`

var `$once` =
    io.dcloud.uniapp.framework.extapi.`$once`

var `$off` =
    io.dcloud.uniapp.framework.extapi.`$off`

var `$emit` =
    io.dcloud.uniapp.framework.extapi.`$emit`

var startPullDownRefresh =
    io.dcloud.uniapp.framework.extapi.startPullDownRefresh

var stopPullDownRefresh =
    io.dcloud.uniapp.framework.extapi.stopPullDownRefresh

/**
 * Unlike the others, env comes from the framework package itself rather than its extapi
 * subpackage.
 */
var env =
    io.dcloud.uniapp.framework.env
