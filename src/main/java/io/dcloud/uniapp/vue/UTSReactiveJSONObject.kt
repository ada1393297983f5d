package io.dcloud.uniapp.vue

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import io.dcloud.uts.UTSJSONObject

open class UTSReactiveJSONObject(
    raw: UTSJSONObject,
    isReadonly: Boolean = false,
    shallow: Boolean = false
) : UTSJSONObject(), IUTSReactive<UTSJSONObject> {

    override var __v_isReadonly: Boolean;
    override var __v_isShallow: Boolean;

    override var __v_raw: UTSJSONObject;

    init {
        __v_isReadonly = isReadonly
        __v_isShallow = shallow
        __v_raw = raw
    }

    override fun getArrayContent(): JSONArray {
        // Array content is read and written on the raw object with no tracking or triggering.
        return toRaw(this).getArrayContent()
    }

    override fun setArrayContent(value: JSONArray) {
        toRaw(this).setArrayContent(value)
    }

    override val dynamicJSONFields: MutableMap<Any, Any>
        get() {
            var raw = toRaw(this);
            // Handing out the whole field map is recorded as an iteration of the raw object, not
            // as reads of single keys.
            trackReactiveIterate(raw)
            return raw.dynamicJSONFields
        }

    override fun toMap(): io.dcloud.uts.Map<String, Any?> {
        return toRaw(this).toMap()
    }

    override fun toJSONObject(): JSON {
        return toRaw(this).toJSONObject()
    }

    override operator fun get(name: Any): Any? {
        val raw = toRaw(this)
        val res = raw[name]
        return trackReactiveGet(raw, name, res, __v_isShallow)
    }

    override operator fun set(name: Any, value: Any?) {
        val raw = toRaw(this)
        val oldValue = raw[name]
        raw[name] = value
        // The old value is read before the write so that the trigger receives both the previous
        // and the new value.
        triggerReactiveSet(raw, name, oldValue, value)
    }

    override fun resolveKeyPath(key: String): Any? {
        var raw = toRaw(this)
        trackReactiveIterate(raw)
        return raw.resolveKeyPath(key);
    }
}
