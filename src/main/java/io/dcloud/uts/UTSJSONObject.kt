/*
 * A JSON object whose keys are the subclass's own instance fields, found by jsonFields, plus a map
 * of dynamic entries for any other key. get and set try a declared field first and fall back to
 * the map, and toMap merges both, so keys, stringify and the typed getters all see one view. The
 * typed getters resolve key paths and answer null when the value has another type.
 */
package io.dcloud.uts

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.serializer.JSONSerializable
import com.alibaba.fastjson.serializer.JSONSerializer
import java.lang.reflect.Type

open class UTSJSONObject() : IUTSObject, JSONSerializable {
    private val fields = LinkedHashMap<Any, Any?>()
    private var arrayContent = JSONArray()

    constructor(map: kotlin.collections.Map<String, Any?>) : this() {
        fields.putAll(map)
    }

    @Suppress("UNCHECKED_CAST")
    open val dynamicJSONFields: MutableMap<Any, Any>
        get() = fields as MutableMap<Any, Any>

    private fun field(name: String) = jsonFields(javaClass).firstOrNull { it.name == name }

    open operator fun get(name: Any): Any? {
        val key = name.toString()
        val f = field(key)
        // A declared field wins over a dynamic entry with the same name.
        return if (f != null) f.get(this) else fields[key]
    }

    open operator fun set(name: Any, value: Any?) {
        val key = name.toString()
        val f = field(key)
        if (f != null) f.set(this, value) else fields[key] = value
    }

    open fun toMap(): Map<String, Any?> {
        val map = Map<String, Any?>()
        jsonFields(javaClass).forEach { map.put(it.name, it.get(this)) }
        // A dynamic entry that has a field's name overwrites that field's value in the result,
        // because it is put after the fields.
        dynamicJSONFields.forEach { map.put(it.key.toString(), it.value) }
        return map
    }

    fun keys(): UTSArray<String> {
        val keys = UTSArray<String>()
        keys.addAll(toMap().keys)
        return keys
    }

    // "a.b[0].c": each step reads an object key or an array index; a key that exists as written wins.
    open fun resolveKeyPath(key: String): Any? {
        if (toMap().containsKey(key)) return this[key]
        var cur: Any? = this
        // For "a.b[0].c" the parts are a, b, 0 and c. A non-numeric part gives null on a list, and
        // once a step gives null, every later step stays null.
        for (part in Regex("[^.\\[\\]]+").findAll(key).map { it.value }) {
            cur = when (cur) {
                is UTSJSONObject -> cur[part]
                is UTSObject -> cur[part]
                is kotlin.collections.Map<*, *> -> cur[part]
                is List<*> -> part.toIntOrNull()?.let { cur.getOrNull(it) }
                else -> null
            }
        }
        return cur
    }

    fun getAny(key: String): Any? = resolveKeyPath(key)

    fun getString(key: String): String? = resolveKeyPath(key) as? String

    fun getString(key: String, def: String): String = getString(key) ?: def

    fun getNumber(key: String): Number? = resolveKeyPath(key) as? Number

    fun getNumber(key: String, def: Number): Number = getNumber(key) ?: def

    fun getBoolean(key: String): Boolean? = resolveKeyPath(key) as? Boolean

    fun getBoolean(key: String, def: Boolean): Boolean = getBoolean(key) ?: def

    fun getJSON(key: String): UTSJSONObject? = when (val v = resolveKeyPath(key)) {
        is UTSJSONObject -> v
        is kotlin.collections.Map<*, *> -> UTSJSONObject(v.entries.associate { it.key.toString() to it.value })
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getArray(key: String): UTSArray<T>? = when (val v = resolveKeyPath(key)) {
        is UTSArray<*> -> v as UTSArray<T>
        is List<*> -> UTSArray<T>().also { it.addAll(v as List<T>) }
        else -> null
    }

    open fun getArrayContent(): JSONArray = arrayContent

    open fun setArrayContent(value: JSONArray) {
        arrayContent = value
    }

    /**
     * This goes through JSON text, so fastjson gets its own object tree with key order kept.
     */
    open fun toJSONObject(): com.alibaba.fastjson.JSON = JSONObject.parseObject(JSON.stringify(this), Feature.OrderedField)

    // fastjson (e.g. a JSONArray of a page's objects) reads the object's own keys, not its getters
    override fun write(serializer: JSONSerializer, fieldName: Any?, fieldType: Type?, features: Int) {
        serializer.out.write(JSON.stringify(this))
    }

    fun fillJSON(json: JSONObject) {
        json.forEach { this[it.key] = JSON.fromFastJson(it.value) }
    }
}
