/*
 * Invoker backed by a reflected Method: parameter types come from its generic signature, the
 * UI-thread flag is passed in, and invoke forwards the arguments unchanged.
 */
package io.dcloud.uniapp.common

import io.dcloud.uniapp.interfaces.Invoker
import java.lang.reflect.Method
import java.lang.reflect.Type

class MethodInvoker(private val method: Method, private val uiThread: Boolean) : Invoker {
    override val parameterTypes: Array<Type?> = method.genericParameterTypes

    override fun isRunOnUIThread(): Boolean = uiThread

    override fun invoke(receiver: Any?, vararg args: Any?): Any? = method.invoke(receiver, *args)
}
