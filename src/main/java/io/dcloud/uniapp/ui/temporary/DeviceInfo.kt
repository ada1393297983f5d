/*
 * Reads the status bar height from the platform device adapter on every access, giving 0 when no
 * adapter is set.
 */
package io.dcloud.uniapp.ui.temporary

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uts.baselib.UniPlatform

object DeviceInfo {
    /**
     * Status bar height in px.
     */
    val sStatusBarHeight: Int
        get() = UniPlatform.deviceAdapter?.getStatusHeight(UniSDKEngine.getApplication()) ?: 0
}
