/*
 * Wraps a ListItem5 so that every property read and write goes to the wrapped raw object through
 * the uni-app Vue reactivity hooks. Getters report the read through trackReactiveGet and cast its
 * result back to the declared type. Setters store into __v_raw first, then call triggerReactiveSet
 * with the previous and the new value. The constructor must receive the raw object, since all
 * eight accessors depend on it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uts.UTSArray

internal open class ListItem5ReactiveObject : ListItem5, IUTSReactive<ListItem5> {
    /**
     * The wrapped object that owns the real data; writes through this wrapper change it directly.
     */
    final override var __v_raw: ListItem5
    final override var __v_isReadonly: Boolean
    final override var __v_isShallow: Boolean
    /**
     * The values handed to the ListItem5 constructor only fill the superclass's own backing
     * fields. These overridden accessors never read that snapshot; live values always come from
     * __v_raw.
     */
    constructor(__v_raw: ListItem5, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(
        __v_raw.plugin_id,
        __v_raw.plugin_img_link,
        __v_raw.plugin_name,
        __v_raw.plugin_intro,
        __v_raw.score,
        __v_raw.tags,
        __v_raw.update_date,
        __v_raw.author_name
    ) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var plugin_id: Number
        get() {
            return trackReactiveGet(__v_raw, "plugin_id", __v_raw.plugin_id) as Number
        }
        set(value) {
            val old_plugin_id = __v_raw.plugin_id
            __v_raw.plugin_id = value
            triggerReactiveSet(__v_raw, "plugin_id", old_plugin_id, value)
        }
    override var plugin_img_link: String
        get() {
            return trackReactiveGet(__v_raw, "plugin_img_link", __v_raw.plugin_img_link) as String
        }
        set(value) {
            val old_plugin_img_link = __v_raw.plugin_img_link
            __v_raw.plugin_img_link = value
            triggerReactiveSet(__v_raw, "plugin_img_link", old_plugin_img_link, value)
        }
    override var plugin_name: String
        get() {
            return trackReactiveGet(__v_raw, "plugin_name", __v_raw.plugin_name) as String
        }
        set(value) {
            val old_plugin_name = __v_raw.plugin_name
            __v_raw.plugin_name = value
            triggerReactiveSet(__v_raw, "plugin_name", old_plugin_name, value)
        }
    override var plugin_intro: String
        get() {
            return trackReactiveGet(__v_raw, "plugin_intro", __v_raw.plugin_intro) as String
        }
        set(value) {
            val old_plugin_intro = __v_raw.plugin_intro
            __v_raw.plugin_intro = value
            triggerReactiveSet(__v_raw, "plugin_intro", old_plugin_intro, value)
        }
    override var score: Number
        get() {
            return trackReactiveGet(__v_raw, "score", __v_raw.score) as Number
        }
        set(value) {
            // The old value is captured before the write, because reading it afterwards would give
            // the new value and triggerReactiveSet would receive the same value twice. For
            // example, setting score from 4 to 5 passes 4 and 5.
            val old_score = __v_raw.score
            __v_raw.score = value
            triggerReactiveSet(__v_raw, "score", old_score, value)
        }
    override var tags: UTSArray<String>
        get() {
            // The cast is unchecked for the element type, so only the array type itself is
            // verified at runtime.
            return trackReactiveGet(__v_raw, "tags", __v_raw.tags) as UTSArray<String>
        }
        set(value) {
            val old_tags = __v_raw.tags
            __v_raw.tags = value
            triggerReactiveSet(__v_raw, "tags", old_tags, value)
        }
    override var update_date: String
        get() {
            return trackReactiveGet(__v_raw, "update_date", __v_raw.update_date) as String
        }
        set(value) {
            val old_update_date = __v_raw.update_date
            __v_raw.update_date = value
            triggerReactiveSet(__v_raw, "update_date", old_update_date, value)
        }
    override var author_name: String
        get() {
            return trackReactiveGet(__v_raw, "author_name", __v_raw.author_name) as String
        }
        set(value) {
            val old_author_name = __v_raw.author_name
            __v_raw.author_name = value
            triggerReactiveSet(__v_raw, "author_name", old_author_name, value)
        }
}
