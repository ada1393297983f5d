/*
 * Gives a Page1 the same read and write routing. Each of name, url, enable and api is read via
 * trackReactiveGet on the wrapped raw Page1. Each is written by updating the raw object first and
 * then calling triggerReactiveSet with the old and new values, keyed by the property name. All
 * state lives in __v_raw.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uts.UTSArray

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class Page1ReactiveObject : Page1, IUTSReactive<Page1> {
    override var __v_raw: Page1
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    /**
     * The superclass arguments must follow Page1's order: name, url, enable, api. This differs
     * from Page3's order, and the accessors never use the inherited copies.
     */
    constructor(__v_raw: Page1, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(__v_raw.name, __v_raw.url, __v_raw.enable, __v_raw.api) {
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
    override var url: String
        get() {
            return (trackReactiveGet(this.__v_raw, "url", this.__v_raw.url) as String)
        }
        set(value) {
            val oldValue = this.__v_raw.url
            this.__v_raw.url = value
            triggerReactiveSet(this.__v_raw, "url", oldValue, value)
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
    override var api: UTSArray<String>?
        get() {
            // The result of trackReactiveGet is cast to UTSArray<String>? without a check on the
            // element type, so the element types are not verified here.
            return (trackReactiveGet(this.__v_raw, "api", this.__v_raw.api) as UTSArray<String>?)
        }
        set(value) {
            val oldValue = this.__v_raw.api
            this.__v_raw.api = value
            triggerReactiveSet(this.__v_raw, "api", oldValue, value)
        }
}
