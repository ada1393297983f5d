/*
 * Reactive view of an ItemType2: every read of value, name or checked is reported with
 * trackReactiveGet on the raw object, and every write updates the raw object first and then calls
 * triggerReactiveSet with the previous and new value. The constructor hands the raw fields to
 * ItemType2, and init then records the raw object and the readonly and shallow flags.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class ItemType2ReactiveObject(__v_raw: ItemType2, __v_isReadonly: Boolean, __v_isShallow: Boolean) : ItemType2(__v_raw.value, __v_raw.name, __v_raw.checked), IUTSReactive<ItemType2> {
    final override var __v_raw: ItemType2;
    final override var __v_isReadonly: Boolean;
    final override var __v_isShallow: Boolean;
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
            triggerReactiveSet(this.__v_raw, "name", oldValue, value);
        }
    override open var checked: Boolean
        get() {
            // The tracked result is cast back to Boolean, so a result that is not a Boolean would
            // throw ClassCastException.
            return trackReactiveGet(this.__v_raw, "checked", this.__v_raw.checked) as Boolean;
        }
        set(value) {
            var oldValue = this.__v_raw.checked;
            this.__v_raw.checked = value;
            triggerReactiveSet(this.__v_raw, "checked", oldValue, value);
        }

    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
