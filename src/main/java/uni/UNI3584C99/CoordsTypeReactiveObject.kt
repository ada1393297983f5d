/*
 * Reactive proxy for CoordsType. Each getter passes the value read from __v_raw through
 * trackReactiveGet under the property name, and each setter writes to __v_raw before calling
 * triggerReactiveSet with the previous and new values. Fields inherited through the superclass
 * constructor are copied once and then shadowed by the overrides, so every read comes from
 * __v_raw.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

open class CoordsTypeReactiveObject : CoordsType, IUTSReactive<CoordsType> {
    override var __v_raw: CoordsType;
    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;
    override var x: Number
        get() {
            return trackReactiveGet(__v_raw, "x", __v_raw.x) as Number
        }
        set(value) {
            val _old_value = __v_raw.x
            __v_raw.x = value
            triggerReactiveSet(__v_raw, "x", _old_value, value)
        }
    override var y: Number
        get() {
            return trackReactiveGet(__v_raw, "y", __v_raw.y) as Number
        }
        set(value) {
            val _old_value = __v_raw.y
            __v_raw.y = value
            triggerReactiveSet(__v_raw, "y", _old_value, value)
        }
    override var width: Number
        get() {
            return trackReactiveGet(__v_raw, "width", __v_raw.width) as Number
        }
        set(value) {
            val _old_value = __v_raw.width
            __v_raw.width = value
            triggerReactiveSet(__v_raw, "width", _old_value, value)
        }
    override var height: Number
        get() {
            return trackReactiveGet(__v_raw, "height", __v_raw.height) as Number
        }
        set(value) {
            val _old_value = __v_raw.height
            __v_raw.height = value
            triggerReactiveSet(__v_raw, "height", _old_value, value)
        }
    override var data: DateType
        get() {
            return trackReactiveGet(__v_raw, "data", __v_raw.data) as DateType
        }
        set(value) {
            val _old_value = __v_raw.data
            // Only replacing the whole DateType is reported here; mutating fields inside the
            // current DateType does not pass through this setter.
            __v_raw.data = value
            triggerReactiveSet(__v_raw, "data", _old_value, value)
        }
    
    /**
     * The readonly and shallow flags are only stored; none of this class's accessors read them.
     */
    constructor(__v_raw: CoordsType, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(x = __v_raw.x, y = __v_raw.y, width = __v_raw.width, height = __v_raw.height, data = __v_raw.data) {
        this.__v_raw = __v_raw;
        this.__v_isReadonly = __v_isReadonly;
        this.__v_isShallow = __v_isShallow;
    }
}
