/*
 * Holds an entry whose name and url are both JsonNotNull, plus an optional enable flag and api
 * list.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class Page1(
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var url: String,
    open var enable: Boolean? = null,
    open var api: UTSArray<String>? = null
    ) : UTSObject() {
}
