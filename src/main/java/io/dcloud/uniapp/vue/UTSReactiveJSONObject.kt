/*
 * Wraps a UTSJSONObject as a reactive proxy whose every overridden member forwards to the raw
 * object returned by toRaw. Single-key reads are tracked, reads of the field map or a key path are
 * tracked as iteration, and writes trigger dependents. The readonly and shallow flags are stored
 * as given, and shallow is passed to the read tracker.
 */
package io.dcloud.uniapp.vue

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import io.dcloud.uts.UTSJSONObject

open class UTSReactiveJSONObject(
    raw: UTSJSONObject,
    isReadonly: Boolean = false,
    shallow: Boolean = false
) : UTSJSONObject(), IUTSReactive<UTSJSONObject> {

    override var __v_isReadonly: Boolean = isReadonly
    override var __v_isShallow: Boolean = shallow

    override var __v_raw: UTSJSONObject = raw

    override fun getArrayContent(): JSONArray {
        return toRaw<UTSJSONObject>(this).getArrayContent()
    }

    override fun setArrayContent(value: JSONArray) {
        toRaw<UTSJSONObject>(this).setArrayContent(value)
    }

    override val dynamicJSONFields: MutableMap<Any, Any>
        get() {
            var raw = toRaw<UTSJSONObject>(this);
            // Handing out the whole field map is tracked as iteration of the object rather than as
            // a read of one key.
            trackReactiveIterate(raw)
            return raw.dynamicJSONFields
        }

    override fun toMap(): io.dcloud.uts.Map<String, Any?> {
        return toRaw<UTSJSONObject>(this).toMap()
    }

    override fun toJSONObject(): JSON {
        return toRaw<UTSJSONObject>(this).toJSONObject()
    }

    override operator fun get(name: Any): Any? {
        val raw = toRaw<UTSJSONObject>(this)
        val res = raw[name]
        return trackReactiveGet(raw, name, res, __v_isShallow)
    }

    override operator fun set(name: Any, value: Any?) {
        val raw = toRaw<UTSJSONObject>(this)
        // The old value is read before assignment so the trigger receives both values.
        val oldValue = raw[name]
        raw[name] = value
        triggerReactiveSet(raw, name, oldValue, value)
    }

    override fun resolveKeyPath(key: String): Any? {
        var raw = toRaw<UTSJSONObject>(this)
        trackReactiveIterate(raw)
        return raw.resolveKeyPath(key);
    }
}
