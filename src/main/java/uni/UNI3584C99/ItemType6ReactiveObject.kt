/*
 * Makes an ItemType6 observable by routing value and name through the raw instance: a get calls
 * trackReactiveGet, and a set writes the raw field and then calls triggerReactiveSet.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class ItemType6ReactiveObject(__v_raw: ItemType6, __v_isReadonly: Boolean, __v_isShallow: Boolean) : ItemType6(__v_raw.value, __v_raw.name), IUTSReactive<ItemType6> {
    override var __v_raw: ItemType6;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override open var value: String
        get() {
            return trackReactiveGet(this.__v_raw, "value", this.__v_raw.value) as String;
        }
        set(value) {
            var oldValue = this.__v_raw.value;
            this.__v_raw.value = value;
            triggerReactiveSet(this.__v_raw, "value", oldValue, value);
        }
    override open var name: String
        get() {
            return trackReactiveGet(this.__v_raw, "name", this.__v_raw.name) as String;
        }
        set(value) {
            var oldValue = this.__v_raw.name;
            this.__v_raw.name = value;
            // Called after the raw field is updated, so code that reacts here and reads name again
            // sees the new value, e.g. "x" rather than the old "w".
            triggerReactiveSet(this.__v_raw, "name", oldValue, value);
        }

    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
