/*
 * Wraps a SwiperTabsItem1 so that x and w are read from and written to the wrapped object. Each
 * read is passed through trackReactiveGet, and each write is followed by triggerReactiveSet
 * carrying the old and new values.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class SwiperTabsItem1ReactiveObject(__v_raw: SwiperTabsItem1, __v_isReadonly: Boolean, __v_isShallow: Boolean) : SwiperTabsItem1(x = __v_raw.x, w = __v_raw.w), IUTSReactive<SwiperTabsItem1> {
    final override var __v_raw:SwiperTabsItem1
    override var __v_isReadonly:Boolean = false
    override var __v_isShallow:Boolean = false
    override var x: Number
        get() = trackReactiveGet<Number>(__v_raw, "x", __v_raw.x)
        set(value) {
            val __v_old = __v_raw.x
            __v_raw.x = value
            triggerReactiveSet(__v_raw, "x", __v_old, value)
        }
    override var w: Number
        get() = trackReactiveGet<Number>(__v_raw, "w", __v_raw.w)
        set(value) {
            val __v_old = __v_raw.w
            __v_raw.w = value
            triggerReactiveSet(__v_raw, "w", __v_old, value)
        }
    /**
     * Property initializers run first, so these assignments replace the false defaults; the values
     * handed to the superclass constructor are not read by the overriding accessors.
     */
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
