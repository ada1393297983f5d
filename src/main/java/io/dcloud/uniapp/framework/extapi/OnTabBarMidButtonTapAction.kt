/*
 * Defines a tab bar mid-button tap handler whose body does nothing.
 */
package io.dcloud.uniapp.framework.extapi

val OnTabBarMidButtonTapAction = fun() {}
