/*
 * Wraps a MyGlobalData so that eight of its properties are read from and written to the raw
 * object. Each read is registered through trackReactiveGet, and each write is followed by
 * triggerReactiveSet under the same key string. func is not overridden, so it uses the field
 * inherited from MyGlobalData, which is set once from raw.func. Reads and writes of func are not
 * tracked and do not reach the raw object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

import java.util.LinkedHashSet

// Reactive proxy: reads are tracked and writes are forwarded to the raw object and then trigger updates.
class MyGlobalDataReactiveObject(__v_raw: MyGlobalData, __v_isReadonly: Boolean, __v_isShallow: Boolean): MyGlobalData(__v_raw.str, __v_raw.num, __v_raw.bool, __v_raw.obj, __v_raw.`null`, __v_raw.arr, __v_raw.set, __v_raw.map, __v_raw.func), IUTSReactive<MyGlobalData> {
    /**
     * All overridden accessors go through this object, so two wrappers around the same raw
     * instance see the same state.
     */
    override var __v_raw: MyGlobalData
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    init {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var str: String
        get() {
            return trackReactiveGet(this.__v_raw, "str", this.__v_raw.str)
        }
        set(value) {
            // Reading before assigning gives triggerReactiveSet the previous value; if the order
            // were swapped, the old and new values passed would be equal.
            val result = this.__v_raw.str
            this.__v_raw.str = value
            triggerReactiveSet(this.__v_raw, "str", result, value)
        }
    override var num: Number
        get() {
            return trackReactiveGet(this.__v_raw, "num", this.__v_raw.num)
        }
        set(value) {
            val result = this.__v_raw.num
            this.__v_raw.num = value
            triggerReactiveSet(this.__v_raw, "num", result, value)
        }
    override var bool: Boolean
        get() {
            return trackReactiveGet(this.__v_raw, "bool", this.__v_raw.bool)
        }
        set(value) {
            val result = this.__v_raw.bool
            this.__v_raw.bool = value
            triggerReactiveSet(this.__v_raw, "bool", result, value)
        }
    override var obj: UTSJSONObject
        get() {
            return trackReactiveGet(this.__v_raw, "obj", this.__v_raw.obj)
        }
        set(value) {
            val result = this.__v_raw.obj
            this.__v_raw.obj = value
            triggerReactiveSet(this.__v_raw, "obj", result, value)
        }
    override var `null`: String?
        get() {
            // The key is the plain string null, which is the name that the backticked Kotlin
            // property stands for.
            return trackReactiveGet(this.__v_raw, "null", this.__v_raw.`null`)
        }
        set(value) {
            val result = this.__v_raw.`null`
            this.__v_raw.`null` = value
            triggerReactiveSet(this.__v_raw, "null", result, value)
        }
    override var arr: UTSArray<Number>
        get() {
            // For arr, set, obj and map, only replacing the whole container passes through a
            // setter here; changes made inside a container do not reach these setters.
            return trackReactiveGet(this.__v_raw, "arr", this.__v_raw.arr)
        }
        set(value) {
            val result = this.__v_raw.arr
            this.__v_raw.arr = value
            triggerReactiveSet(this.__v_raw, "arr", result, value)
        }
    override var set: LinkedHashSet<String>
        get() {
            return trackReactiveGet(this.__v_raw, "set", this.__v_raw.set)
        }
        set(value) {
            val result = this.__v_raw.set
            this.__v_raw.set = value
            triggerReactiveSet(this.__v_raw, "set", result, value)
        }
    override var map: Map<String, Any>
        get() {
            return trackReactiveGet(this.__v_raw, "map", this.__v_raw.map)
        }
        set(value) {
            val result = this.__v_raw.map
            this.__v_raw.map = value
            triggerReactiveSet(this.__v_raw, "map", result, value)
        }
    /**
     * The explicit super<IUTSReactive> picks the interface's toJSON over the one inherited through
     * MyGlobalData.
     */
    override fun toJSON(): Any? {
        return super<IUTSReactive>.toJSON()
    }
    override fun toLog(): Any? {
        return super<IUTSReactive>.toLog()
    }
}
