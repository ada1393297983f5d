/*
 * Base for uts classes whose members are read and written by name through Kotlin reflection. get
 * and set look up the member property on every call. toMap, toJSON and toLog list the fields from
 * jsonFields, which keeps one cached list per class and is shared with UTSJSONObject and
 * JSON.stringify.
 */
package io.dcloud.uts

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

interface IUTSObject

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull

interface UTSEnumInt {
    val value: Int
}

open class UTSObject : IUTSObject {
    open operator fun get(key: String): Any? = property(key)?.getter?.call(this)

    open operator fun set(key: String, value: Any?) {
        (property(key) as? KMutableProperty1<*, *>)?.setter?.call(this, value)
    }

    private fun property(key: String) = this::class.memberProperties.firstOrNull { it.name == key }?.apply { isAccessible = true }

    open fun toMap(): Map<String, Any?> {
        val map = Map<String, Any?>()
        jsonFields(javaClass).forEach { map.put(it.name, this[it.name]) }
        return map
    }

    open fun toJSONObject(): UTSJSONObject = UTSJSONObject(toMap())

    open fun toJSON(): Any? = toMap()

    open fun toLog(): Any? = toMap()
}

private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

// Instance fields of the class and its superclasses (top first), up to UTSObject / UTSJSONObject.
internal fun jsonFields(cls: Class<*>): List<Field> = fieldCache.getOrPut(cls) {
    // These bases end the walk, so none of their own fields appear in the list.
    if (cls == Any::class.java || cls == UTSObject::class.java || cls == UTSJSONObject::class.java) {
        emptyList()
    } else {
        jsonFields(cls.superclass ?: Any::class.java) + cls.declaredFields.filter {
            // Static, synthetic and '$'-named fields are left out, and the rest are made
            // accessible once, when the list is cached.
            !Modifier.isStatic(it.modifiers) && !it.isSynthetic && !it.name.contains('$')
        }.onEach { it.isAccessible = true }
    }
}
