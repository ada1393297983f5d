/*
 * Wraps an Item5 whose id and label are both strings, routing every access to __v_raw. Getters
 * return the raw field via trackReactiveGet. Setters keep the previous value, overwrite the raw
 * field and report the change through triggerReactiveSet.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class Item5ReactiveObject : Item5, IUTSReactive<Item5> {
    override var __v_raw: Item5
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    override var id: String
        get() {
            return trackReactiveGet(__v_raw, "id", __v_raw.id)
        }
        set(_v) {
            // _v is already a String, so toString returns the same text: setting id to "a1" stores
            // "a1".
            val _final_v = _v.toString()
            val _old_v = __v_raw.id
            __v_raw.id = _final_v
            triggerReactiveSet(__v_raw, "id", _old_v, _final_v)
        }
    override var label: String
        get() {
            return trackReactiveGet(__v_raw, "label", __v_raw.label)
        }
        set(_v) {
            val _final_v = _v.toString()
            val _old_v = __v_raw.label
            __v_raw.label = _final_v
            triggerReactiveSet(__v_raw, "label", _old_v, _final_v)
        }
    constructor(__v_raw: Item5, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(__v_raw.id, __v_raw.label) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
}
