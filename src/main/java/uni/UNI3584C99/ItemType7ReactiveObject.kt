/*
 * Reactive wrapper around an ItemType7 whose value and name are read from and written to __v_raw;
 * reads are tracked with trackReactiveGet and writes are announced with triggerReactiveSet.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class ItemType7ReactiveObject(__v_raw: ItemType7, __v_isReadonly: Boolean, __v_isShallow: Boolean) : ItemType7(__v_raw.value, __v_raw.name), IUTSReactive<ItemType7> {
    override var __v_raw: ItemType7;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override open var value: String
        get() {
            return trackReactiveGet(this.__v_raw, "value", this.__v_raw.value) as String;
        }
        set(value) {
            // Saved first because the next line overwrites the raw field; for a change from "1" to
            // "2" the trigger gets oldValue "1" and value "2".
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
