/*
 * Wraps an Item3 so its six fields, author_name, cover, id, post_id, published_at and title, are
 * read and written on __v_raw through the reactive hooks. Every getter returns its field via
 * trackReactiveGet keyed by the field name. Every setter captures the old value, writes the new
 * one to the raw object, then calls triggerReactiveSet. The string fields pass through toString
 * and id is stored as given.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class Item3ReactiveObject : Item3, IUTSReactive<Item3> {
    override var __v_raw: Item3
    /**
     * Stored alongside __v_isShallow for IUTSReactive; no accessor in this class reads either
     * flag.
     */
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    override var author_name: String
        get() {
            return trackReactiveGet(__v_raw, "author_name", __v_raw.author_name)
        }
        set(_v) {
            val _final_v = _v.toString()
            val _old_v = __v_raw.author_name
            __v_raw.author_name = _final_v
            triggerReactiveSet(__v_raw, "author_name", _old_v, _final_v)
        }
    override var cover: String
        get() {
            return trackReactiveGet(__v_raw, "cover", __v_raw.cover)
        }
        set(_v) {
            val _final_v = _v.toString()
            val _old_v = __v_raw.cover
            __v_raw.cover = _final_v
            triggerReactiveSet(__v_raw, "cover", _old_v, _final_v)
        }
    override var id: Number
        get() {
            return trackReactiveGet(__v_raw, "id", __v_raw.id)
        }
        set(_v) {
            // id is a Number, so it is stored unchanged, with no toString step as the string
            // fields have.
            val _final_v = _v
            val _old_v = __v_raw.id
            __v_raw.id = _final_v
            triggerReactiveSet(__v_raw, "id", _old_v, _final_v)
        }
    override var post_id: String
        get() {
            return trackReactiveGet(__v_raw, "post_id", __v_raw.post_id)
        }
        set(_v) {
            val _final_v = _v.toString()
            val _old_v = __v_raw.post_id
            __v_raw.post_id = _final_v
            triggerReactiveSet(__v_raw, "post_id", _old_v, _final_v)
        }
    override var published_at: String
        get() {
            return trackReactiveGet(__v_raw, "published_at", __v_raw.published_at)
        }
        set(_v) {
            val _final_v = _v.toString()
            val _old_v = __v_raw.published_at
            // The write happens before triggerReactiveSet so anything reacting to the trigger
            // reads the new published_at from __v_raw.
            __v_raw.published_at = _final_v
            triggerReactiveSet(__v_raw, "published_at", _old_v, _final_v)
        }
    override var title: String
        get() {
            return trackReactiveGet(__v_raw, "title", __v_raw.title)
        }
        set(_v) {
            val _final_v = _v.toString()
            val _old_v = __v_raw.title
            __v_raw.title = _final_v
            triggerReactiveSet(__v_raw, "title", _old_v, _final_v)
        }
    /**
     * All six raw values are passed to the superclass once, at construction; later reads and
     * writes go through __v_raw, not those copies.
     */
    constructor(__v_raw: Item3, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(__v_raw.author_name, __v_raw.cover, __v_raw.id, __v_raw.post_id, __v_raw.published_at, __v_raw.title) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
