/*
 * Holds the arguments for scrolling a page, either to a scrollTop position or to a selector plus
 * offsetTop, with an animation duration and success, fail and complete callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * Every field is optional and defaults to null.
 */
open class PageScrollToOptions(
    /**
     * 滚动到页面的目标位置(px)
     */
    open var scrollTop: Number? = null,
    /**
     * 选择器
     */
    open var selector: String? = null,
    /**
     * 选择器的偏移量，scrollTop 的终点为选择器的左上角坐标点加上此偏移量
     */
    open var offsetTop: Number? = null,
    /**
     * 滚动动画的时长，单位 ms
     */
    open var duration: Number? = null,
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
