/*
 * Wraps a MixinDatacomPaginationType so that the pagination fields current, size and count live on
 * the wrapped raw object. Each getter passes the raw value through trackReactiveGet under the
 * property's own name. Each setter writes the raw object before calling triggerReactiveSet with
 * the old and new values.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

// Reactive proxy: reads are tracked and writes are forwarded to the raw object and then trigger updates.
class MixinDatacomPaginationTypeReactiveObject(__v_raw: MixinDatacomPaginationType, __v_isReadonly: Boolean, __v_isShallow: Boolean): MixinDatacomPaginationType(__v_raw.current, __v_raw.size, __v_raw.count), IUTSReactive<MixinDatacomPaginationType> {
    /**
     * Every accessor reads and writes this instance; the overridden properties never consult the
     * values copied into the superclass constructor.
     */
    override var __v_raw: MixinDatacomPaginationType
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var current: Number
        get() {
            return trackReactiveGet(this.__v_raw, "current", this.__v_raw.current)
        }
        set(value) {
            // The old value is captured before the write so that triggerReactiveSet receives both
            // it and the new value.
            val result = this.__v_raw.current
            this.__v_raw.current = value
            triggerReactiveSet(this.__v_raw, "current", result, value)
        }
    override var size: Number
        get() {
            return trackReactiveGet(this.__v_raw, "size", this.__v_raw.size)
        }
        set(value) {
            val result = this.__v_raw.size
            this.__v_raw.size = value
            triggerReactiveSet(this.__v_raw, "size", result, value)
        }
    override var count: Number
        get() {
            return trackReactiveGet(this.__v_raw, "count", this.__v_raw.count)
        }
        set(value) {
            val result = this.__v_raw.count
            this.__v_raw.count = value
            triggerReactiveSet(this.__v_raw, "count", result, value)
        }
    /**
     * The explicit super<IUTSReactive> picks the interface's serialization over the one inherited
     * through the class.
     */
    override fun toJSON(): Any? {
        return super<IUTSReactive>.toJSON()
    }
    override fun toLog(): Any? {
        return super<IUTSReactive>.toLog()
    }
}
