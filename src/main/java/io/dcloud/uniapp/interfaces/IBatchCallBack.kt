/*
 * Receives how a batch ends, through either cancel or complete.
 */
package io.dcloud.uniapp.interfaces

interface IBatchCallBack {
    // 内部执行出错
    fun cancel()

    fun complete()
}
