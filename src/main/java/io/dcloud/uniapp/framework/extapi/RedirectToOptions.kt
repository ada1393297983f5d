/*
 * Holds the arguments for a redirect call: a required url, which may carry a query string, plus
 * three optional callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Same shape as ReLaunchOptions except for which pages the url may name; url is the only argument
 * without a default.
 */
open class RedirectToOptions(
    /**
     * 需要跳转的应用内非 tabBar 的页面路径 , 路径后可以带参数。参数与路径之间使用?分隔，参数键与参数值用=相连，不同参数用&分隔；如 'path?key=value&key2=value2'
     */
    @JsonNotNull
    var url: String,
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
