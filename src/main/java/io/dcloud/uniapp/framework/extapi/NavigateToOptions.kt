/*
 * Holds the arguments for a page navigation call: a required target url, optional animation
 * settings and events, and success, fail and complete callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class NavigateToOptions(
    @JsonNotNull
    open var url: String,
    /**
     * 窗口的显示动画效果
     */
    open var animationType: String? = null,
    /**
     * 窗口动画的执行时间，单位毫秒
     */
    open var animationDuration: Number? = null,
    open var events: Any? = null,
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((result: AsyncApiSuccessResult) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var fail: ((error: UniError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    open var complete: ((result: AsyncApiResult) -> Unit)? = null
) : UTSObject() {
}
