/*
 * Wraps Java reflection to convert loosely typed values to parameter types, write and read fields,
 * call methods, create instances and probe classes by name. Members are found on a receiver's
 * runtime class or on a class given directly or by name, with accessibility forced on so private
 * members work. setValue resolves a field through getDeclaredField, converts the value, then
 * writes it with setProperty. Nearly every method catches its own exceptions and returns null,
 * false or nothing, so a failure looks the same as a null result.
 */
package io.dcloud.uniapp.util

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.math.BigDecimal

object ReflectionUtils {


    /**
     * The result depends on the target type. Values already of, or assignable to, that type pass
     * through unchanged. String targets get the JSON text of any non-string. Primitive int, long,
     * double and float targets go through the matching UniUtil getter. Any other type is rebuilt
     * by fastjson, so a JSONObject passed for a bean class is serialized and parsed back as that
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    fun parseArgument(paramClazz: Type, value: Any): Any? {
        return if (value.javaClass === paramClazz
            || (paramClazz is Class<*> && paramClazz!!.isAssignableFrom(value.javaClass))
        ) {
            value
        } else if (paramClazz == String::class.java) {
            if (value is String) {
                value
            } else {
                JSON.toJSONString(value)
            }
        } else if (paramClazz == Int::class.javaPrimitiveType) {
            if (!value.javaClass.isAssignableFrom(Int::class.javaPrimitiveType!!)) {
                UniUtil.getInt(value)
            } else {
                value
            }
        } else if (paramClazz == Long::class.javaPrimitiveType) {
            if (!value.javaClass.isAssignableFrom(Long::class.javaPrimitiveType!!)) {
                UniUtil.getLong(value)
            } else {
                value
            }
        } else if (paramClazz == Double::class.javaPrimitiveType) {
            if (!value.javaClass.isAssignableFrom(Double::class.javaPrimitiveType!!)) {
                UniUtil.getDouble(value)
            } else {
                value
            }
        } else if (paramClazz == Float::class.javaPrimitiveType) {
            if (!value.javaClass.isAssignableFrom(Float::class.javaPrimitiveType!!)) {
                UniUtil.getFloat(value)
            } else {
                value
            }
        } else if (paramClazz == JSONArray::class.java && value.javaClass == JSONArray::class.java) {
            value
        } else if (paramClazz == JSONObject::class.java && value.javaClass == JSONObject::class.java) {
            value
        } else {
            // A String value is parsed as it is, so it must already hold JSON text for the target
            // type.
            JSON.parseObject(
                if (value is String) {
                    value
                } else {
                    JSON.toJSONString(value)
                }, paramClazz
            )
        }
    }

    /**
     * 设置属性值
     */
    fun setValue(obj: Any?, fieldName: String?, value: Any?) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return
        }
        // If no field is found, the !! below throws and the catch ends the call silently. A bad
        // conversion such as "abc".toFloat() ends it the same way.
        try {
            val field = getDeclaredField(obj, fieldName)
            val fieldValue: Any?
            when (value) {
                is BigDecimal, is Number, is String -> {
                    fieldValue =
                        when {
                            field!!.type == Float::class.javaPrimitiveType || field.type == Float::class.javaObjectType -> (value.toString().toFloat())
                            field.type == Double::class.javaPrimitiveType || field.type == Double::class.javaObjectType -> (value.toString().toDouble())
                            // Going through Double accepts decimal text and truncates it, so "3.7"
                            // becomes 3.
                            field.type == Int::class.javaPrimitiveType || field.type == Int::class.javaObjectType -> (value.toString().toDouble().toInt())
                            // toBoolean is true only for "true", ignoring case, so the Number 1
                            // becomes false.
                            field.type == Boolean::class.javaPrimitiveType || field.type == Boolean::class.javaObjectType -> (value.toString().toBoolean())
                            else -> {
                                value
                            }
                        }
                }

                else -> {
                    fieldValue = value
                }
            }
            // Boolean fields convert any non-null value through its text once more. For other
            // fields, the value computed above is written.
            setProperty(
                obj, field, if ((field!!.type == Boolean::class.javaPrimitiveType || field.type == Boolean::class.java) && value != null) {
                    value.toString().toBoolean()
                } else fieldValue
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * Returns the first field with this name declared on the runtime class or a superclass,
     * private ones included. The walk stops before Object and yields null when nothing matches.
     */
    fun getDeclaredField(obj: Any, fieldName: String?): Field? {
        var superClass: Class<*> = obj.javaClass
        while (superClass !== Any::class.java) {
            try {
                return superClass.getDeclaredField(fieldName)
            } catch (e: Exception) {
                val superclass = superClass.superclass
                superClass = superclass
            }
        }
        return null
    }

    /**
     * 设置属性值
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class, NoSuchMethodException::class)
    fun setProperty(bean: Any?, field: Field?, value: Any?) {
        if (bean == null || field == null) {
            return
        }
        try {
            // Failures such as a type mismatch are swallowed, so the declared exceptions never
            // reach the caller.
            field.isAccessible = true
            field.set(bean, value)
        } catch (ex: Exception) {
        }
    }


    /**
     * The receiver wins over clazz; with only clazz, a static method is called. getDeclaredMethod
     * skips inherited methods, so a method defined only in a superclass fails. Errors are printed
     * and null is returned, the same result a void method gives.
     */
    fun invokeMethod(
        receiver: Any?, name: String,
        paramTypes: Array<Class<*>> = arrayOf(),
        paramValues: Array<Any?> = arrayOf(),
        clazz: Class<*>? = null
    ): Any? {
        try {
            return if (receiver != null) {
                val method = receiver!!.javaClass.getDeclaredMethod(name, *paramTypes)
                method.isAccessible = true
                method.invoke(receiver, *paramValues)
            } else if (clazz != null) {
                val method = clazz.getDeclaredMethod(name, *paramTypes)
                method.isAccessible = true
                method.invoke(null, *paramValues)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the same lookup as invokeMethod above, declared fields only. The cast to T is
     * unchecked, so a wrong T surfaces as a ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getFieldValue(
        receiver: Any?, name: String, clazz: Class<*>? = null
    ): T? {
        try {
            return if (receiver != null) {
                val field = receiver!!.javaClass.getDeclaredField(name)
                field.isAccessible = true
                field.get(receiver) as T?
            } else if (clazz != null) {
                val field = clazz.getDeclaredField(name)
                field.isAccessible = true
                field.get(null) as T?
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 反射获取方法
     */
    fun invokeMethod(classsName: String, methodName: String): Any? {
        return invokeMethod(classsName, methodName, null, emptyArray(), emptyArray())
    }

    /**
     * 反射获取方法
     */
    fun invokeMethod(classsName: String, methodName: String, receiver: Any?): Any? {
        // With a null receiver the method must be static. Either way it must be public and take no
        // arguments.
        return invokeMethod(classsName, methodName, receiver, emptyArray(), emptyArray())
    }

    /**
     * 反射获取方法
     */
    fun invokeMethod(
        classsName: String,
        methodName: String,
        receiver: Any?,
        argClasses: Array<Class<*>>,
        args: Array<Any?>
    ): Any? {
        var error: String? = null
        var ret: Any? = null
        try {
            val claz = Class.forName(classsName)
            // getMethod sees only public methods, inherited ones included.
            val method: Method? = claz.getMethod(methodName, *argClasses)
            if (method != null) {
                method.isAccessible = true
                ret = method.invoke(receiver, *args)
            }
        } catch (e: ClassNotFoundException) {
            error = "ClassNotFoundException"
        } catch (e: NoSuchMethodException) {
            error = "NoSuchMethodException"
        } catch (e: Exception) {
            // Other exceptions are logged only if they carry a message. Exceptions thrown by the
            // target arrive wrapped in InvocationTargetException, whose own message is usually
            // null.
            e.message?.let { error = it }
        }

        error?.let {
            if ("getJsContent" != methodName) {
                LogUtils.i("ReflectionUtils", "$it $classsName $methodName")
            }
        }
        return ret
    }


    /**
     * 反射获取值
     */
    fun invokeFieldValue(classsName: String?, fieldName: String?, receiver: Any?): Any? {
        try {
            // classsName is loaded only when receiver is null, and then the field is read as
            // static through get(null).
            var declaredClass: Class<*>? = receiver?.javaClass
            if (declaredClass == null) {
                declaredClass = Class.forName(classsName)
            }
            if (declaredClass != null) {
                var field: Field? = null
                // Each class first tries getField, which also finds inherited public fields, then
                // getDeclaredField for non-public ones, before moving to its superclass.
                while (declaredClass != null) {
                    try {
                        field = declaredClass.getField(fieldName)
                        if (field != null) {
                            break
                        }
                    } catch (e: Exception) {
                    }
                    try {
                        field = declaredClass.getDeclaredField(fieldName)
                        if (field != null) {
                            break
                        }
                    } catch (e: Exception) {
                    }
                    declaredClass = declaredClass.superclass
                }
                if (field != null) {
                    field.isAccessible = true
                    return field.get(receiver)
                }
            }
        } catch (e: ClassNotFoundException) {
            LogUtils.i("ReflectionUtils", e.toString())
        } catch (e: Throwable) {
            LogUtils.i("ReflectionUtils", e.toString())
        }
        return null
    }

    /**
     * 创建新的实例
     */
    fun newInstance(
        classsName: String?, clas: Array<Class<*>> = emptyArray(), objs: Array<Any?> = emptyArray()
    ): Any? {
        try {
            // Needs a public constructor whose parameter types match clas exactly; with the
            // defaults, this means a public no-argument constructor.
            return Class.forName(classsName).getConstructor(*clas).newInstance(*objs)
        } catch (e: Exception) {
            LogUtils.i("ReflectionUtils", e.toString())
        } catch (e: Throwable) {
            LogUtils.i("ReflectionUtils", e.toString())
        }
        return null
    }

    /**
     * 检查类名是否存在
     */
    fun checkClass(className: String): Boolean {
        // Class.forName also runs the class's static initializers. Only Exceptions count as
        // absent, so a linkage Error propagates.
        return try {
            Class.forName(className)
            true
        } catch (e: Exception) {
            false
        }
    }

}
