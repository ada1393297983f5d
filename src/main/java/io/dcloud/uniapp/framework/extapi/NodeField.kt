/*
 * Selects which node details a selector query should return: Boolean flags for id, dataset, layout
 * rect, size, scroll offset and context, plus name lists for properties and computed styles.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * All fields default to null.
 */
open class NodeField(
    /**
     * 是否返回节点 id
     */
    open var id: Boolean? = null,
    /**
     * 是否返回节点 dataset
     */
    open var dataset: Boolean? = null,
    /**
     * 是否返回节点布局位置（boundingClientRect）
     */
    open var rect: Boolean? = null,
    /**
     * 是否返回节点尺寸（width height）
     */
    open var size: Boolean? = null,
    /**
     * 是否返回节点的 scrollLeft,scrollTop
     */
    open var scrollOffset: Boolean? = null,
    /**
     * 指定属性名列表
     */
    open var properties: UTSArray<String>? = null,
    /**
     * 指定样式名列表
     */
    open var computedStyle: UTSArray<String>? = null,
    open var context: Boolean? = null
) : UTSObject() {
}
