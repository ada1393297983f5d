package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSArray

/**
 * ## SelectorQuery 对象
 */
open interface SelectorQuery {
    /**
     * 执行所有的请求
     */
    open fun exec(callback: (result: UTSArray<Any?>) -> Unit): NodesRef
    /**
     * This runs the queued requests like exec(callback) and still fires each per-node callback. It
     * only skips delivering the combined result array.
     */
    open fun exec(): NodesRef
    /**
     * 将选择器的选取范围更改为自定义组件 `component` 内
     */
    open fun `in`(component: Any?): SelectorQuery
    /**
     * 在当前页面下选择第一个匹配选择器 `selector` 的节点
     */
    open fun select(selector: String): NodesRef
    /**
     * 在当前页面下选择匹配选择器 `selector` 的全部节点
     */
    open fun selectAll(selector: String): NodesRef
    /**
     * 选择显示区域
     */
    open fun selectViewport(): NodesRef
}
