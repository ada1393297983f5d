/*
 * Arguments for updating one tab bar item, picked by its required index; every other field is
 * optional and null when not given.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * success, fail and complete are optional callbacks, and fail receives a SetTabBarError.
 */
open class SetTabBarItemOptions (
    @JsonNotNull
    open var index: Number,
    open var text: String? = null,
    open var iconPath: String? = null,
    open var selectedIconPath: String? = null,
    open var pagePath: String? = null,
    open var iconfont: SetTabBarItemIconFontOptions? = null,
    open var visible: Boolean? = null,
    open var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    open var fail: ((res: SetTabBarError) -> Unit)? = null,
    open var complete: ((res: AsyncApiResult) -> Unit)? = null,
) : UTSObject()
