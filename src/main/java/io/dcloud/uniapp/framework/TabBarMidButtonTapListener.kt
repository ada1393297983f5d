/*
 * Ignores the tap event itself and fires the onTabBarMidButtonTap callbacks with an empty argument
 * array.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.framework.extapi.invokeOnCallback
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uts.UTSArray

internal val TabBarMidButtonTapListener = { event: Event ->
    invokeOnCallback("onTabBarMidButtonTap", UTSArray<Any?>())
} as ((event: Event) -> Unit)
