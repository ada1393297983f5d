/*
 * Wraps a TagInfo so that reads of name and html are tracked and assignments to either one are
 * written to the raw object and then reported. Each getter returns the value that trackReactiveGet
 * gives back for the raw field.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

open class TagInfoReactiveObject(__v_raw: TagInfo, __v_isReadonly: Boolean, __v_isShallow: Boolean) : TagInfo(name = __v_raw.name, html = __v_raw.html), IUTSReactive<TagInfo> {
    final override var __v_raw: TagInfo;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
    override var name: String
        get() {
            return trackReactiveGet(__v_raw, "name", (__v_raw.name))
        }
        set(value) {
            var old = (__v_raw.name);
            __v_raw.name = value;
            triggerReactiveSet(__v_raw, "name", old, value)
        }
    override var html: UTSArray<UTSJSONObject>
        get() {
            return trackReactiveGet(__v_raw, "html", (__v_raw.html))
        }
        set(value) {
            var old = (__v_raw.html);
            // Only assigning a new array through this setter reports a change here, because
            // editing the elements of the existing array does not pass through it.
            __v_raw.html = value;
            triggerReactiveSet(__v_raw, "html", old, value)
        }
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
