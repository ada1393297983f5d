package io.dcloud.uniapp.framework.extapi

/** The mid button's icon font has the shape of a tab item's. */
typealias MidButtonIconFont = SetTabBarItemIconFontOptions
