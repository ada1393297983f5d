/*
 * Holds the arguments for removing a tab bar badge: the item index and three optional callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Failure reports a SetTabBarError rather than a plain UniError; index is the only required
 * argument.
 */
open class RemoveTabBarBadgeOptions(
    /**
     * tabBar 列表的哪一项，从左边算起
     */
    @JsonNotNull
    var index: Number,
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var fail: ((res: SetTabBarError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    open var complete: ((res: AsyncApiResult) -> Unit)? = null
) : UTSObject()
