/*
 * Recomputes the screen width from the application on every access instead of caching it.
 */
package io.dcloud.uniapp.ui.temporary

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.util.ViewUtils

object WXEnvironment {
    /**
     * Width in px that the rpx viewport maps onto: the screen width.
     */
    val viewProt: Float
        get() = ViewUtils.getScreenWidth(UniSDKEngine.getApplication()).toFloat()
}
