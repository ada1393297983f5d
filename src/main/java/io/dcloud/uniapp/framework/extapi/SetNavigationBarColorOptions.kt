/*
 * Holds the arguments for setting the navigation bar colours: foreground and background colour
 * strings, both required, plus three optional callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SetNavigationBarColorOptions(
    /**
     * 前景颜色值，包括按钮、标题、状态栏的颜色
     */
    @JsonNotNull
    var frontColor: String,
    /**
     * 背景颜色值，有效值为十六进制颜色
     */
    @JsonNotNull
    var backgroundColor: String,
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var fail: ((res: UniError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    open var complete: ((res: AsyncApiResult) -> Unit)? = null
) : UTSObject()
