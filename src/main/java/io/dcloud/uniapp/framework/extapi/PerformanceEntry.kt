/*
 * Describes one performance measurement: required type, name, duration and start time, plus
 * optional route details such as current and referrer path and pageId, navigation start and type,
 * and webview timing stamps.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PerformanceEntry(
    /**
     * 性能指标类型
     */
    @JsonNotNull
    open var entryType: String,
    /**
     * 性能指标名称
     */
    @JsonNotNull
    open var name: String,
    /**
     * 性能指标耗时(ms)
     */
    @JsonNotNull
    open var duration: Number,
    /**
     * 性能数据生成时间戳
     */
    @JsonNotNull
    open var startTime: Number,
    /**
     * 当前路由路径
     */
    open var path: String? = null,
    /**
     * 来源路由路径
     */
    open var referrerPath: String? = null,
    /**
     * 当前路由 pageId
     */
    open var pageId: Number? = null,
    /**
     * 来源路由 pageId
     */
    open var referrerPageId: Number? = null,
    /**
     * 上一个页面开始路由跳转
     */
    open var navigationStart: Number? = null,
    /**
     * 路由跳转类型 `navigateTo` `redirectTo` `switchTab` `reLaunch` `navigateBack`
     */
    open var navigationType: String? = null,
    /**
     * webview 初始化数据接收完成时间戳
     */
    open var initDataRecvTime: Number? = null,
    /**
     * webview 渲染层初始化结束时间戳
     */
    open var viewLayerRenderEndTime: Number? = null
) : UTSObject() {
}
