/*
 * Wraps a Page3 so that name, enable and url are read through trackReactiveGet. Writes go to the
 * raw Page3 before triggerReactiveSet is called with the old and new values, keyed by the property
 * name.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class Page3ReactiveObject : Page3, IUTSReactive<Page3> {
    override var __v_raw: Page3
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    /**
     * The arguments follow Page3's order: name, enable, url. Passing them in Page1's order would
     * not compile, because url and enable differ in type.
     */
    constructor(__v_raw: Page3, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(__v_raw.name, __v_raw.enable, __v_raw.url) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var name: String
        get() {
            return (trackReactiveGet(this.__v_raw, "name", this.__v_raw.name) as String)
        }
        set(value) {
            val oldValue = this.__v_raw.name
            this.__v_raw.name = value
            triggerReactiveSet(this.__v_raw, "name", oldValue, value)
        }
    override var enable: Boolean?
        get() {
            return (trackReactiveGet(this.__v_raw, "enable", this.__v_raw.enable) as Boolean?)
        }
        set(value) {
            val oldValue = this.__v_raw.enable
            this.__v_raw.enable = value
            triggerReactiveSet(this.__v_raw, "enable", oldValue, value)
        }
    override var url: String?
        get() {
            // Unlike in Page1, url is nullable here, so a null value passes through the cast
            // without throwing.
            return (trackReactiveGet(this.__v_raw, "url", this.__v_raw.url) as String?)
        }
        set(value) {
            val oldValue = this.__v_raw.url
            this.__v_raw.url = value
            triggerReactiveSet(this.__v_raw, "url", oldValue, value)
        }
}
