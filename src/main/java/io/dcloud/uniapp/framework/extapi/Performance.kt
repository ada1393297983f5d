package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSArray

/**
 * Queries return arrays that may be empty. createObserver returns a handle that receives lists of
 * matching entries as they are produced.
 */
open interface Performance {
    /**
     * 返回 UTSArray<PerformanceEntry> 类型的 PerformanceEntry 列表
     */
    open fun getEntries(): UTSArray<PerformanceEntry>
    /**
     * 根据给定的 name 和 entryType 返回 PerformanceEntry 列表
     *
     * @param name 性能条目名称
     *
     * @param entryType 性能条目类型
     */
    open fun getEntriesByName(name: String, entryType: String): UTSArray<PerformanceEntry>
    /**
     * 根据给定的 entryType 返回 PerformanceEntry
     *
     * @param entryType 性能条目类型
     */
    open fun getEntriesByType(entryType: String): UTSArray<PerformanceEntry>
    /**
     * 设置 performance 缓存队列的最大长度
     *
     * @param size 缓存队列最大长度
     */
    open fun setBufferSize(size: Number): Unit
    /**
     * 监听 performance entry 触发的事件
     *
     * @param callback 观察者回调函数
     */
    open fun createObserver(callback: (list: PerformanceObserverEntryList) -> Unit): PerformanceObserver
}
