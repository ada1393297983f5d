/*
 * Holds sample global values of many kinds as open properties, so that a reactive subclass can
 * override them: scalars, a JSON object, an array, a set, a map and a function.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

import java.util.LinkedHashSet

open class MyGlobalData(str: String, num: Number, bool: Boolean = false, obj: UTSJSONObject, `null`: String? = null, arr: UTSArray<Number>, set: LinkedHashSet<String>, map: Map<String, Any>, func: () -> String) : UTSObject() {
    @JsonNotNull
    open var str: String = str
    @JsonNotNull
    open var num: Number = num
    @JsonNotNull
    open var bool: Boolean = bool
    @JsonNotNull
    open var obj: UTSJSONObject = obj
    open var `null`: String? = `null`
    @JsonNotNull
    open var arr: UTSArray<Number> = arr
    @JsonNotNull
    open var set: LinkedHashSet<String> = set
    @JsonNotNull
    open var map: Map<String, Any> = map
    open var func: () -> String = func
}
