/*
 * Groups sample global properties as plain fields, each assigned once in the secondary
 * constructor. The kinds mostly match MyGlobalData, but the map holds numbers, there is a
 * reactiveObj JSON object, and there is no function.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

import java.util.LinkedHashSet

class MyGlobalProperties: UTSObject {
    /**
     * bool defaults to false and the null property defaults to null; every other argument is
     * required.
     */
    constructor(str: String, num: Number, bool: Boolean = false, obj: UTSJSONObject, `null`: String? = null, arr: UTSArray<Number>, set: LinkedHashSet<String>, map: Map<String, Number>, reactiveObj: UTSJSONObject): super() {
        this.str = str
        this.num = num
        this.bool = bool
        this.obj = obj
        this.`null` = `null`
        this.arr = arr
        this.set = set
        this.map = map
        this.reactiveObj = reactiveObj
    }
    @JsonNotNull
    var str: String
    @JsonNotNull
    var num: Number
    @JsonNotNull
    var bool: Boolean
    @JsonNotNull
    var obj: UTSJSONObject
    var `null`: String?
    @JsonNotNull
    var arr: UTSArray<Number>
    @JsonNotNull
    var set: LinkedHashSet<String>
    @JsonNotNull
    var map: Map<String, Number>
    @JsonNotNull
    var reactiveObj: UTSJSONObject
}
