/*
 * Bounds an array to a maximum length, dropping the oldest entries first when pushes or a smaller
 * size would exceed it.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

open class PerformanceEntryQueue<T> : UTSArray<T>() {
    private var _queueSize: Number = PERFORMANCE_BUFFER_SIZE
    public var queueSize: Number
        get():Number {
            return this._queueSize;
        }
        set(value) {
            this._queueSize = value;
            // 超过缓存长度直接移除前面的缓存。
            if (this.length > value) {
                // For example, setting queueSize to 3 when length is 5 removes the first 2
                // entries.
                this.dequeue(this.length - value);
            }
        }
    override fun push(vararg do_not_transform_spread: T): Int {
        return this.enqueue(*do_not_transform_spread)
    }

    open fun enqueue(vararg do_not_transform_spread: T): Int {
        // 队列已满时先移除最早的一项
        if (this.length > _queueSize - 1) {
            this.shift();
        }
        return super.push(*do_not_transform_spread)
    }

    open fun dequeue(count: Number = 1): Unit {
        this.splice(0, count);
    }
}
