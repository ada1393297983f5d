package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

import java.util.LinkedHashSet

/**
 * Plain data holder. Only bool (false) and `null` (null) have defaults.
 */
open class MyGlobalData: UTSObject {
    constructor(str: String, num: Number, bool: Boolean = false, obj: UTSJSONObject, `null`: String? = null, arr: UTSArray<Number>, set: LinkedHashSet<String>, map: Map<String, Any>, func: () -> String): super() {
        this.str = str
        this.num = num
        this.bool = bool
        this.obj = obj
        this.`null` = `null`
        this.arr = arr
        this.set = set
        this.map = map
        this.func = func
    }
    @JsonNotNull
    open var str: String
    @JsonNotNull
    open var num: Number
    @JsonNotNull
    open var bool: Boolean
    @JsonNotNull
    open var obj: UTSJSONObject
    open var `null`: String?
    @JsonNotNull
    open var arr: UTSArray<Number>
    @JsonNotNull
    open var set: LinkedHashSet<String>
    @JsonNotNull
    open var map: Map<String, Any>
    open var func: () -> String
}
