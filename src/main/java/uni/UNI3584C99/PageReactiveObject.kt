/*
 * Wraps a Page so that each property read goes through trackReactiveGet and each write goes to the
 * wrapped Page before triggerReactiveSet is called with the old and new values. Unlike the Page4
 * wrapper, url is nullable here and __v_raw is final, so subclasses cannot redirect the raw
 * reference.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class PageReactiveObject(__v_raw: Page, __v_isReadonly: Boolean, __v_isShallow: Boolean) : Page(name = __v_raw.name, enable = __v_raw.enable, url = __v_raw.url), IUTSReactive<Page> {
    final override var __v_raw:Page
    override var __v_isReadonly:Boolean = false
    override var __v_isShallow:Boolean = false
    override var name: String
        get() = trackReactiveGet<String>(__v_raw, "name", __v_raw.name)
        set(value) {
            val __v_old = __v_raw.name
            __v_raw.name = value
            triggerReactiveSet(__v_raw, "name", __v_old, value)
        }
    override var enable: Boolean?
        get() = trackReactiveGet<Boolean?>(__v_raw, "enable", __v_raw.enable)
        set(value) {
            val __v_old = __v_raw.enable
            __v_raw.enable = value
            triggerReactiveSet(__v_raw, "enable", __v_old, value)
        }
    override var url: String?
        get() = trackReactiveGet<String?>(__v_raw, "url", __v_raw.url)
        set(value) {
            val __v_old = __v_raw.url
            __v_raw.url = value
            triggerReactiveSet(__v_raw, "url", __v_old, value)
        }
    /**
     * Runs after the field initializers, so the passed flags overwrite their false defaults;
     * __v_raw has no initializer and gets its only assignment here.
     */
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
