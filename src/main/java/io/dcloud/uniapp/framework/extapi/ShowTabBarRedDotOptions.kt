/*
 * Arguments for showing a red dot on the tab bar item at the required index, with optional result
 * callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ShowTabBarRedDotOptions (
    @JsonNotNull
    open var index: Number,
    open var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    open var fail: ((res: SetTabBarError) -> Unit)? = null,
    open var complete: ((res: AsyncApiResult) -> Unit)? = null,
) : UTSObject()
