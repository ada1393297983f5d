/*
 * Carries the launch page path, which @JsonNotNull marks as required.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnLaunchOptions(
    /**
     * 打开的页面路径，如果为 tabBar 页面，则不包含路径参数。
     */
    @JsonNotNull
    open var path: String
) : UTSObject() {
}
