/*
 * Wraps a ListItem4 so that _id, content, src and poster_src are read through trackReactiveGet and
 * written through triggerReactiveSet. Every value is stored on __v_raw, so the wrapper and the raw
 * record always agree. The readonly and shallow flags are kept as given at construction.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

/**
 * The superclass needs four non-null strings, so the raw record's current values are passed to it.
 * The accessors then ignore them.
 */
class ListItem4ReactiveObject(__v_raw: ListItem4, __v_isReadonly: Boolean, __v_isShallow: Boolean) : ListItem4(__v_raw._id, __v_raw.content, __v_raw.src, __v_raw.poster_src), IUTSReactive<ListItem4> {
    override var __v_raw: ListItem4;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean
    override var _id: String
        get() {
            return trackReactiveGet(this.__v_raw, "_id", this.__v_raw._id) as String
        }
        set(value) {
            val oldValue = this.__v_raw._id;
            this.__v_raw._id = value;
            triggerReactiveSet(this.__v_raw, "_id", oldValue, value);
        }
    override var content: String
        get() {
            return trackReactiveGet(this.__v_raw, "content", this.__v_raw.content) as String
        }
        set(value) {
            val oldValue = this.__v_raw.content;
            this.__v_raw.content = value;
            triggerReactiveSet(this.__v_raw, "content", oldValue, value);
        }
    override var src: String
        get() {
            return trackReactiveGet(this.__v_raw, "src", this.__v_raw.src) as String
        }
        set(value) {
            val oldValue = this.__v_raw.src;
            this.__v_raw.src = value;
            triggerReactiveSet(this.__v_raw, "src", oldValue, value);
        }
    override var poster_src: String
        get() {
            return trackReactiveGet(this.__v_raw, "poster_src", this.__v_raw.poster_src) as String
        }
        set(value) {
            // Capturing oldValue before the assignment matters. Reading it afterwards would give
            // triggerReactiveSet the new value twice.
            val oldValue = this.__v_raw.poster_src;
            this.__v_raw.poster_src = value;
            triggerReactiveSet(this.__v_raw, "poster_src", oldValue, value);
        }
    init{
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
