/*
 * Gives a SwiperTabsItem reactive access: the getters of x and w return the wrapped item's values
 * via trackReactiveGet, and the setters write the wrapped item first, then call triggerReactiveSet
 * with the key and the old and new numbers.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class SwiperTabsItemReactiveObject(__v_raw: SwiperTabsItem, __v_isReadonly: Boolean, __v_isShallow: Boolean) : SwiperTabsItem(x = __v_raw.x, w = __v_raw.w), IUTSReactive<SwiperTabsItem> {
    final override var __v_raw:SwiperTabsItem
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
            // For example, setting w from 40 to 60 stores 60 in the wrapped item, then calls
            // triggerReactiveSet with key w, old 40 and new 60.
            val __v_old = __v_raw.w
            __v_raw.w = value
            triggerReactiveSet(__v_raw, "w", __v_old, value)
        }
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
