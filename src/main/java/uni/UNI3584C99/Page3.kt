/*
 * Holds a named entry with an optional enable flag and url, where only name is JsonNotNull.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class Page3(
    @JsonNotNull
    open var name: String,
    open var enable: Boolean? = null,
    open var url: String? = null
    ) : UTSObject() {
}
