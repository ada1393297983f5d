/*
 * Converts between JSON text and uts values. parse hands the text to fastjson with ordered fields
 * and rebuilds the tree with fromFastJson, so key order survives. The reified JSON.parse<T> passes
 * that tree through typed, which builds the requested Kotlin type. stringify walks the value
 * through write, which dispatches on type to writeObject, writeArray, number and quote.
 */
package io.dcloud.uts

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import io.dcloud.uts.json.JsonSelf
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.abs
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.typeOf

object JSON {
    fun stringify(value: Any?): String = StringBuilder().also { write(it, value) }.toString()

    // Invalid text gives null; objects become UTSJSONObject, arrays UTSArray, integers Int where they fit.
    fun parse(text: String): Any? = try {
        fromFastJson(com.alibaba.fastjson.JSON.parse(text, Feature.OrderedField))
    } catch (e: Exception) {
        null
    }

    @PublishedApi
    internal fun parseType(text: String, type: KType): Any? = try {
        typed(parse(text), type)
    } catch (e: Exception) {
        null
    }

    /**
     * Long and BigInteger become Int when they fit and Double otherwise, so 5 gives Int 5 and
     * 3000000000 gives Double 3.0E9; BigDecimal always becomes Double.
     */
    internal fun fromFastJson(v: Any?): Any? = when (v) {
        is JSONObject -> UTSJSONObject().also { o -> v.forEach { o[it.key] = fromFastJson(it.value) } }
        is JSONArray -> UTSArray<Any?>().also { a -> v.forEach { a.add(fromFastJson(it)) } }
        is Long, is BigInteger -> (v as Number).let { if (it.toLong() in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it.toDouble() }
        is BigDecimal -> v.toDouble()
        else -> v
    }

    /**
     * Any failure here, such as a failed cast or a null for a non-null type, throws, and parseType
     * turns it into a null result for the whole text. A List target yields a UTSArray and a Map
     * target yields this package's Map, with element types taken from the type arguments; a Map
     * target needs the value to be a UTSJSONObject.
     */
    private fun typed(v: Any?, type: KType): Any? {
        if (v == null) return if (type.isMarkedNullable) null else throw IllegalArgumentException("null")
        val cls = type.classifier as? KClass<*> ?: return v
        return when {
            cls == Any::class -> v
            cls == Int::class -> (v as Number).toInt()
            cls == Double::class -> (v as Number).toDouble()
            cls == Float::class -> (v as Number).toFloat()
            cls == Long::class -> (v as Number).toLong()
            cls.isSubclassOf(List::class) -> UTSArray<Any?>().also { a ->
                (v as List<*>).forEach { a.add(typed(it, type.arguments[0].type ?: typeOf<Any?>())) }
            }
            cls.isSubclassOf(kotlin.collections.Map::class) -> Map<String, Any?>().also { m ->
                (v as UTSJSONObject).toMap().forEach { m.put(it.key, typed(it.value, type.arguments[1].type ?: typeOf<Any?>())) }
            }
            // Only JSON objects turn into classes here; a UTSJSONObject target keeps the object as
            // it was parsed.
            v is UTSJSONObject && cls != UTSJSONObject::class -> build(cls, v.toMap())
            else -> cls.javaObjectType.cast(v)
        }
    }

    // Builds the object through its constructor (parameters by name) and then sets the other vars;
    // a @JsonNotNull parameter or property missing from the JSON fails the parse.
    private fun build(cls: KClass<*>, map: kotlin.collections.Map<String, Any?>): Any {
        // Without a primary constructor the first declared one is used. Optional parameters
        // missing from the map are left out of callBy, so their defaults apply, while a missing
        // required parameter gets typed(null, ...), which throws unless its type is nullable.
        val ctor = cls.primaryConstructor ?: cls.constructors.first()
        val props = cls.memberProperties
        val notNull = ctor.parameters.filter { p -> p.annotations.any { it is JsonNotNull } }.map { it.name } +
            props.filter { p -> p.annotations.any { it is JsonNotNull } }.map { it.name }
        if (notNull.any { map[it] == null }) throw IllegalArgumentException("missing")
        val args = ctor.parameters.filter { !it.isOptional || map.containsKey(it.name) }.associateWith { typed(map[it.name], it.type) }
        val obj = ctor.callBy(args)
        props.forEach { p ->
            if (p is KMutableProperty1<*, *> && map.containsKey(p.name) && ctor.parameters.none { it.name == p.name }) {
                p.setter.call(obj, typed(map[p.name], p.returnType))
            }
        }
        return obj
    }

    private fun write(sb: StringBuilder, v: Any?) {
        when (v) {
            // A function becomes null here, as it does in an array in JavaScript, while
            // writeObject drops function-valued entries entirely.
            null, is Function<*> -> sb.append("null")
            is String -> quote(sb, v)
            is Boolean -> sb.append(v)
            is Number -> sb.append(number(v))
            is UTSJSONObject -> writeObject(sb, v.toMap())
            is JsonSelf -> write(sb, v.toJSON())
            is UTSObject -> write(sb, v.toJSON())
            is kotlin.collections.Map<*, *> -> writeObject(sb, v)
            is Iterable<*> -> writeArray(sb, v)
            is Array<*> -> writeArray(sb, v.asList())
            else -> writeObject(sb, jsonFields(v.javaClass).associate { it.name to it.get(v) })
        }
    }

    private fun writeObject(sb: StringBuilder, map: kotlin.collections.Map<*, *>) {
        sb.append('{')
        var first = true
        map.forEach {
            if (it.value !is Function<*>) {
                if (!first) sb.append(',')
                first = false
                quote(sb, it.key.toString())
                sb.append(':')
                write(sb, it.value)
            }
        }
        sb.append('}')
    }

    private fun writeArray(sb: StringBuilder, list: Iterable<*>) {
        sb.append('[')
        list.forEachIndexed { i, x ->
            if (i > 0) sb.append(',')
            write(sb, x)
        }
        sb.append(']')
    }

    private fun number(n: Number): String {
        if (n !is Double && n !is Float) return n.toString()
        val d = n.toDouble()
        // Integral doubles below 1e21 print with no fraction or exponent, so 1.0E20 becomes
        // "100000000000000000000". Other doubles use Kotlin's toString, and NaN and the infinities
        // become null.
        return when {
            d.isNaN() || d.isInfinite() -> "null"
            d % 1.0 == 0.0 && abs(d) < 1e21 -> BigDecimal(d).toPlainString()
            else -> n.toString()
        }
    }

    private fun quote(sb: StringBuilder, s: String) {
        sb.append('"')
        for (c in s) {
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                '\b' -> sb.append("\\b")
                '\u000C' -> sb.append("\\f")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
            }
        }
        sb.append('"')
    }
}

/**
 * typeOf<T>() carries the full generic type, such as List<Int>, into parseType.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> JSON.parse(text: String): T? = parseType(text, typeOf<T>()) as T?
