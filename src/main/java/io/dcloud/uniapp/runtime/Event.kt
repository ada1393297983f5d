/*
 * Base class for runtime events. It records its type, a timestamp taken when it is constructed,
 * and target and currentTarget nodes, which start as null. The init-object constructor treats a
 * missing or non-true bubbles or cancelable as false. stopPropagation only sets the flag that
 * isStopPropagation reads, and preventDefault does nothing unless a subclass overrides it.
 */
package io.dcloud.uniapp.runtime

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.json.JsonSelf

/**
 *
 * 定义事件基类。
 *
 */
open class Event(type: String) : JsonSelf {
    open var type: String = type

    /**
     * 是否支持冒泡
     */
    open var bubbles: Boolean = false

    /**
     * 是否可以取消默认事件
     */
    open var cancelable: Boolean = false

    /**
     * 事件触发节点
     */
    var target: INode? = null

    /**
     * 事件当前节点
     */
    var currentTarget: INode? = null

    /**
     * 事件触发时间戳
     */
    val timeStamp: Long = System.currentTimeMillis()


    constructor(type: String, eventInit: UTSJSONObject) : this(type) {
        bubbles = eventInit.getBoolean("bubbles") == true
        cancelable = eventInit.getBoolean("cancelable") == true
    }

    open fun preventDefault() {

    }


    /**
     * 是否停止向父级冒泡
     */
    private var _isStopPropagation = false
    val isStopPropagation: Boolean
        get() = _isStopPropagation

    /**
     * 停止冒泡
     */
    fun stopPropagation() {
        _isStopPropagation = true
    }

    override fun toJSON(): String {
        return "Event: type=${type}, target=${target}, currentTarget=$currentTarget"
    }
}
