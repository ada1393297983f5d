/*
 * Wraps a raw ItemType whose value is a Number and whose name is a String, forwarding both to
 * __v_raw, recording reads with trackReactiveGet and announcing writes with triggerReactiveSet.
 * The three IUTSReactive properties are final, so subclasses cannot override them.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class ItemTypeReactiveObject(__v_raw: ItemType, __v_isReadonly: Boolean, __v_isShallow: Boolean) : ItemType(__v_raw.value, __v_raw.name), IUTSReactive<ItemType> {
    final override var __v_raw: ItemType;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
    override open var value: Number
        get() {
            // Unlike the name getter, the tracked result here is cast to Number rather than
            // String.
            return trackReactiveGet(this.__v_raw, "value", this.__v_raw.value) as Number;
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
            triggerReactiveSet(this.__v_raw, "name", oldValue, value);
        }

    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
