/*
 * Holds the arguments for showing text as a badge on a tab bar item, plus three optional
 * callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * index and text are both required; as in RemoveTabBarBadgeOptions, failures arrive as
 * SetTabBarError, while success and complete use the shared result types.
 */
open class SetTabBarBadgeOptions(
    /**
     * tabBar 列表的哪一项，从左边算起
     */
    @JsonNotNull
    var index: Number,
    /**
     * 显示的文本
     */
    @JsonNotNull
    var text: String,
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
