/*
 * Wraps a SwiperViewItem3 so the uni-app Vue runtime can observe it: reads of type, name, id and
 * preload go through trackReactiveGet, and writes land on the wrapped raw object before
 * triggerReactiveSet fires. All state lives in __v_raw, and the values passed to the superclass
 * constructor are never read by these accessors, so the proxy always shows the raw object's
 * current fields.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

// Reactive proxy: reads are tracked and writes are forwarded to the raw item and then triggered.
internal open class SwiperViewItem3ReactiveObject(__v_raw: SwiperViewItem3, __v_isReadonly: Boolean, __v_isShallow: Boolean) : SwiperViewItem3(__v_raw.type, __v_raw.name, __v_raw.id, __v_raw.preload), IUTSReactive<SwiperViewItem3> {
    /**
     * The wrapped object that every getter and setter below reads and writes through. It is
     * assigned in init rather than where it is declared.
     */
    override var __v_raw: SwiperViewItem3;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var type: String
        get() {
            return trackReactiveGet(__v_raw, "type", __v_raw.type)
        }
        set(value) {
            // The old value must be read before the overwrite: if these lines were swapped, a
            // change from "a" to "b" would reach the trigger as "b" to "b".
            val oldValue = __v_raw.type;
            __v_raw.type = value
            triggerReactiveSet(__v_raw, "type", oldValue, value)
        }
    override var name: String
        get() {
            return trackReactiveGet(__v_raw, "name", __v_raw.name)
        }
        set(value) {
            val oldValue = __v_raw.name;
            __v_raw.name = value
            triggerReactiveSet(__v_raw, "name", oldValue, value)
        }
    override var id: String
        get() {
            return trackReactiveGet(__v_raw, "id", __v_raw.id)
        }
        set(value) {
            val oldValue = __v_raw.id;
            __v_raw.id = value
            triggerReactiveSet(__v_raw, "id", oldValue, value)
        }
    override var preload: Boolean
        get() {
            return trackReactiveGet(__v_raw, "preload", __v_raw.preload)
        }
        set(value) {
            val oldValue = __v_raw.preload;
            __v_raw.preload = value
            triggerReactiveSet(__v_raw, "preload", oldValue, value)
        }
    /**
     * Copies the constructor arguments into the overridden IUTSReactive fields; no accessor here
     * reads the readonly or shallow flags.
     */
    init {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
