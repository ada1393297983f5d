/*
 * Wraps a Banner so that each read of cover, title or post_id is reported through
 * trackReactiveGet, and each write updates the wrapped object before firing triggerReactiveSet
 * with the old and new values. The superclass fields are seeded from the raw object, but the
 * overridden accessors never use them, so all state lives in __v_raw.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uniapp.vue.trackReactiveGet

open class BannerReactiveObject : Banner, IUTSReactive<Banner> {
    override var __v_raw: Banner;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var cover: String?
        get() {
            return trackReactiveGet(__v_raw, "cover", __v_raw.cover) as String?
        }
        set(value) {
            // The old value is captured before the write so the notification receives both values.
            val _old_value = __v_raw.cover
            __v_raw.cover = value
            triggerReactiveSet(__v_raw, "cover", _old_value, value)
        }
    override var title: String?
        get() {
            return trackReactiveGet(__v_raw, "title", __v_raw.title) as String?
        }
        set(value) {
            val _old_value = __v_raw.title
            __v_raw.title = value
            triggerReactiveSet(__v_raw, "title", _old_value, value)
        }
    override var post_id: String?
        get() {
            return trackReactiveGet(__v_raw, "post_id", __v_raw.post_id) as String?
        }
        set(value) {
            val _old_value = __v_raw.post_id
            __v_raw.post_id = value
            triggerReactiveSet(__v_raw, "post_id", _old_value, value)
        }
    
    constructor(__v_raw: Banner, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(cover = __v_raw.cover, title = __v_raw.title, post_id = __v_raw.post_id) {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
