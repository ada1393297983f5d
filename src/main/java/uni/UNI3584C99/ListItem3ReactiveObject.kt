/*
 * Exposes a ListItem3 through accessors that forward to the wrapped raw instance. Each read calls
 * trackReactiveGet with the raw object, the key and the stored value, and returns the cast result.
 * Each write captures the previous raw value, assigns the new one to the raw instance, and then
 * calls triggerReactiveSet. This covers all six properties, including the open flag. Because data
 * is stored only on __v_raw as far as these accessors are concerned, several wrappers around one
 * raw instance see each other's writes.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uts.UTSArray

/**
 * All six raw values, open included, go to the ListItem3 constructor in its parameter order.
 */
class ListItem3ReactiveObject(__v_raw: ListItem3, __v_isReadonly: Boolean, __v_isShallow: Boolean) : ListItem3(__v_raw.id, __v_raw.name, __v_raw.open, __v_raw.pages, __v_raw.url, __v_raw.enable), IUTSReactive<ListItem3> {
    override var __v_raw: ListItem3;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean
    override var id: String
        get() {
            return trackReactiveGet(this.__v_raw, "id", this.__v_raw.id) as String
        }
        set(value) {
            val oldValue = this.__v_raw.id;
            this.__v_raw.id = value;
            triggerReactiveSet(this.__v_raw, "id", oldValue, value);
        }
    override var name: String
        get() {
            return trackReactiveGet(this.__v_raw, "name", this.__v_raw.name) as String
        }
        set(value) {
            val oldValue = this.__v_raw.name;
            this.__v_raw.name = value;
            triggerReactiveSet(this.__v_raw, "name", oldValue, value);
        }
    override var open: Boolean
        get() {
            // This casts to a non-null Boolean, so a null result from trackReactiveGet would throw
            // here. The nullable enable getter below would not throw in that case.
            return trackReactiveGet(this.__v_raw, "open", this.__v_raw.open) as Boolean
        }
        set(value) {
            // Toggling open from false to true stores true on __v_raw, then calls
            // triggerReactiveSet with false and true.
            val oldValue = this.__v_raw.open;
            this.__v_raw.open = value;
            triggerReactiveSet(this.__v_raw, "open", oldValue, value);
        }
    override var pages: UTSArray<Page4>
        get() {
            return trackReactiveGet(this.__v_raw, "pages", this.__v_raw.pages) as UTSArray<Page4>
        }
        set(value) {
            val oldValue = this.__v_raw.pages;
            this.__v_raw.pages = value;
            triggerReactiveSet(this.__v_raw, "pages", oldValue, value);
        }
    override var url: String?
        get() {
            return trackReactiveGet(this.__v_raw, "url", this.__v_raw.url) as String?
        }
        set(value) {
            val oldValue = this.__v_raw.url;
            this.__v_raw.url = value;
            triggerReactiveSet(this.__v_raw, "url", oldValue, value);
        }
    override var enable: Boolean?
        get() {
            return trackReactiveGet(this.__v_raw, "enable", this.__v_raw.enable) as Boolean?
        }
        set(value) {
            val oldValue = this.__v_raw.enable;
            this.__v_raw.enable = value;
            triggerReactiveSet(this.__v_raw, "enable", oldValue, value);
        }
    /**
     * The init block runs after the ListItem3 constructor has finished. The three wrapper fields
     * are assigned only here.
     */
    init{
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
