/*
 * Defines a callable that exposes its parameter types and whether it must run on the UI thread;
 * invoke declares reflective exceptions.
 */
package io.dcloud.uniapp.interfaces

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type

interface Invoker {

    val parameterTypes: Array<Type?>

    fun isRunOnUIThread(): Boolean

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    operator fun invoke(receiver: Any?, vararg args: Any?): Any?
}
