/*
 * Wraps a SwiperViewItem1 so that its title is read through trackReactiveGet and written to the
 * wrapped item before triggerReactiveSet receives the old and new titles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class SwiperViewItem1ReactiveObject(__v_raw: SwiperViewItem1, __v_isReadonly: Boolean, __v_isShallow: Boolean) : SwiperViewItem1(title = __v_raw.title), IUTSReactive<SwiperViewItem1> {
    final override var __v_raw:SwiperViewItem1
    override var __v_isReadonly:Boolean = false
    override var __v_isShallow:Boolean = false
    override var title: String
        get() = trackReactiveGet<String>(__v_raw, "title", __v_raw.title)
        set(value) {
            val __v_old = __v_raw.title
            __v_raw.title = value
            triggerReactiveSet(__v_raw, "title", __v_old, value)
        }
    /**
     * The wrapped item is the only store the title accessors use; the copy handed to the
     * superclass constructor is left unused.
     */
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
