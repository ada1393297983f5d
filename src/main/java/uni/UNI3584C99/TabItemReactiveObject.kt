/*
 * Wraps a TabItem so that its init and preload flags are read from and written to the raw object
 * through the reactive tracker. The copies that are handed to the superclass constructor are not
 * consulted by these overridden accessors.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class TabItemReactiveObject(__v_raw: TabItem, __v_isReadonly: Boolean, __v_isShallow: Boolean) : TabItem(init = __v_raw.init, preload = __v_raw.preload), IUTSReactive<TabItem> {
    final override var __v_raw: TabItem;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
    override var init: Boolean
        get() {
            // The raw value is passed through trackReactiveGet, and whatever it returns is what
            // callers see.
            return trackReactiveGet(__v_raw, "init", (__v_raw.init))
        }
        set(value) {
            // The write is ordered so the old value is read first, then stored, then reported
            // along with the new value.
            var old = (__v_raw.init);
            __v_raw.init = value;
            triggerReactiveSet(__v_raw, "init", old, value)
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
