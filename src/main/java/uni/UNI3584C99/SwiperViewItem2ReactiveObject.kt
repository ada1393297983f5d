/*
 * Wraps a SwiperViewItem2 so that reads and writes of type, name and preload go through the
 * reactive tracker. The superclass is built from copies of the raw object's fields, but each
 * overridden accessor reads and writes __v_raw instead, so the raw object remains the one store of
 * these values. Getters report each read under the property's name.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class SwiperViewItem2ReactiveObject(__v_raw: SwiperViewItem2, __v_isReadonly: Boolean, __v_isShallow: Boolean) : SwiperViewItem2(type = __v_raw.type, name = __v_raw.name, preload = __v_raw.preload), IUTSReactive<SwiperViewItem2> {
    final override var __v_raw: SwiperViewItem2;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
    override var type: String
        get() {
            return trackReactiveGet(__v_raw, "type", (__v_raw.type))
        }
        set(value) {
            // The old value is captured before the write so that the change report can carry both
            // the prior and the new value.
            var old = (__v_raw.type);
            __v_raw.type = value;
            triggerReactiveSet(__v_raw, "type", old, value)
        }
    override var name: String
        get() {
            return trackReactiveGet(__v_raw, "name", (__v_raw.name))
        }
        set(value) {
            var old = (__v_raw.name);
            __v_raw.name = value;
            triggerReactiveSet(__v_raw, "name", old, value)
        }
    override var preload: Boolean
        get() {
            return trackReactiveGet(__v_raw, "preload", (__v_raw.preload))
        }
        set(value) {
            var old = (__v_raw.preload);
            __v_raw.preload = value;
            triggerReactiveSet(__v_raw, "preload", old, value)
        }
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
