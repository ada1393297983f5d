/*
 * Wraps a State so that reading lifeCycleNum is reported to trackReactiveGet, and writing it
 * updates the wrapped State and then reports the old and new numbers to triggerReactiveSet.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class StateReactiveObject(__v_raw: State, __v_isReadonly: Boolean, __v_isShallow: Boolean) : State(lifeCycleNum = __v_raw.lifeCycleNum), IUTSReactive<State> {
    final override var __v_raw:State
    override var __v_isReadonly:Boolean = false
    override var __v_isShallow:Boolean = false
    override var lifeCycleNum: Number
        get() = trackReactiveGet<Number>(__v_raw, "lifeCycleNum", __v_raw.lifeCycleNum)
        set(value) {
            // Captured before the write, because reading after the assignment would give the new
            // value for both arguments.
            val __v_old = __v_raw.lifeCycleNum
            __v_raw.lifeCycleNum = value
            triggerReactiveSet(__v_raw, "lifeCycleNum", __v_old, value)
        }
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
