/*
 * Wraps a Page4 so that reads of name, enable and url go through trackReactiveGet and writes go to
 * the wrapped object before triggerReactiveSet is called under the property's key. The superclass
 * is built from the raw values, but the overriding accessors never read those inherited fields, so
 * the wrapped object is the only store.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class Page4ReactiveObject(__v_raw: Page4, __v_isReadonly: Boolean, __v_isShallow: Boolean) : Page4(name = __v_raw.name, enable = __v_raw.enable, url = __v_raw.url), IUTSReactive<Page4> {
    override var __v_raw:Page4
    override var __v_isReadonly:Boolean = false
    override var __v_isShallow:Boolean = false
    override var name: String
        get() = trackReactiveGet<String>(__v_raw, "name", __v_raw.name)
        set(value) {
            // The old value is captured before the write so that triggerReactiveSet receives both
            // the old and the new value.
            val __v_old = __v_raw.name
            __v_raw.name = value
            triggerReactiveSet<String>(__v_raw, "name", __v_old, value)
        }
    override var enable: Boolean?
        get() = trackReactiveGet<Boolean?>(__v_raw, "enable", __v_raw.enable)
        set(value) {
            val __v_old = __v_raw.enable
            __v_raw.enable = value
            triggerReactiveSet<Boolean?>(__v_raw, "enable", __v_old, value)
        }
    override var url: String
        get() = trackReactiveGet<String>(__v_raw, "url", __v_raw.url)
        set(value) {
            val __v_old = __v_raw.url
            __v_raw.url = value
            triggerReactiveSet<String>(__v_raw, "url", __v_old, value)
        }
    /**
     * Runs after the false initializers above, so the constructor flags replace them.
     */
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
