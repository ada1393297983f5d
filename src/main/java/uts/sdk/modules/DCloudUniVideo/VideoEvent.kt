/*
 * Fields every video event exposes: its type, creation timestamp, source node and current target
 * node.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.INode

open interface VideoEvent {
    // 事件类型
    var type: String
    // 事件生成的时间戳
    val timeStamp: Long
    // 触发事件的源组件
    var target: INode?
    // 当前组件
    var currentTarget: INode?
}
