/*
 * A static entry point for uts code. It forwards to the IUTSAndroid held in utsAndroid, which the
 * host sets, and answers null or an empty string while that is unset.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object UTSAndroid {
    var utsAndroid: IUTSAndroid? = null

    fun getAppContext(): Context? = utsAndroid?.appContext

    fun getUniActivity(): Activity? = utsAndroid?.uniActivity

    fun getAppId(): String = utsAndroid?.getAppId() ?: ""

    /**
     * Int is checked before Number, so 1 gives "Int" and 1.5 gives "number".
     */
    fun `typeof`(value: Any?): String = when (value) {
        is String -> "string"
        is Boolean -> "boolean"
        is Int -> "Int"
        is Number -> "number"
        is Function<*> -> "function"
        else -> "object"
    }

    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> getGenericType(): Type = typeOf<T>().javaType

    inline fun <reified T> getGenericClassName(): String = getGenericType<T>().typeName
}
