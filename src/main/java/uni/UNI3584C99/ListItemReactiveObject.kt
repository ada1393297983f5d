/*
 * Reactive wrapper for ListItem, built the same way as the other wrappers. Its five properties,
 * id, name, pages, url and enable, are read and written on __v_raw. Reads are tracked with
 * trackReactiveGet, and each write first saves the old value, stores the new one, then calls
 * triggerReactiveSet.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uts.UTSArray

internal open class ListItemReactiveObject : ListItem, IUTSReactive<ListItem> {
    final override var __v_raw: ListItem
    final override var __v_isReadonly: Boolean
    final override var __v_isShallow: Boolean
    /**
     * The constructor arguments only seed the superclass fields; the accessors below bypass them
     * and use __v_raw.
     */
    constructor(__v_raw: ListItem, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(
        __v_raw.id,
        __v_raw.name,
        __v_raw.pages,
        __v_raw.url,
        __v_raw.enable
    ) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var id: String
        get() {
            return trackReactiveGet(__v_raw, "id", __v_raw.id) as String
        }
        set(value) {
            val old_id = __v_raw.id
            __v_raw.id = value
            triggerReactiveSet(__v_raw, "id", old_id, value)
        }
    override var name: String
        get() {
            return trackReactiveGet(__v_raw, "name", __v_raw.name) as String
        }
        set(value) {
            val old_name = __v_raw.name
            __v_raw.name = value
            triggerReactiveSet(__v_raw, "name", old_name, value)
        }
    override var pages: UTSArray<Page>
        get() {
            return trackReactiveGet(__v_raw, "pages", __v_raw.pages) as UTSArray<Page>
        }
        set(value) {
            val old_pages = __v_raw.pages
            __v_raw.pages = value
            triggerReactiveSet(__v_raw, "pages", old_pages, value)
        }
    override var url: String?
        get() {
            // url and enable are nullable, so their casts accept null, and a null stored on the
            // raw object is returned as null rather than failing the cast.
            return trackReactiveGet(__v_raw, "url", __v_raw.url) as String?
        }
        set(value) {
            val old_url = __v_raw.url
            __v_raw.url = value
            triggerReactiveSet(__v_raw, "url", old_url, value)
        }
    override var enable: Boolean?
        get() {
            return trackReactiveGet(__v_raw, "enable", __v_raw.enable) as Boolean?
        }
        set(value) {
            // The old value may be null; it is passed on unchanged.
            val old_enable = __v_raw.enable
            __v_raw.enable = value
            triggerReactiveSet(__v_raw, "enable", old_enable, value)
        }
}
