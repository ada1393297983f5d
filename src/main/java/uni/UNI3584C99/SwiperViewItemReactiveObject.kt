/*
 * Wraps a SwiperViewItem so that reads of title are reported to the reactive tracker, and each
 * assignment updates the raw object and then reports the old and new title.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class SwiperViewItemReactiveObject(__v_raw: SwiperViewItem, __v_isReadonly: Boolean, __v_isShallow: Boolean) : SwiperViewItem(title = __v_raw.title), IUTSReactive<SwiperViewItem> {
    final override var __v_raw: SwiperViewItem;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
    override var title: String
        get() {
            return trackReactiveGet(__v_raw, "title", (__v_raw.title))
        }
        set(value) {
            var old = (__v_raw.title);
            __v_raw.title = value;
            triggerReactiveSet(__v_raw, "title", old, value)
        }
    /**
     * The flags are stored exactly as passed, and the title accessors here never read them.
     */
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
