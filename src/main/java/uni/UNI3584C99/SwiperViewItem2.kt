/*
 * Holds a type string, a name string and a preload flag that defaults to false when omitted, all
 * annotated JsonNotNull.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SwiperViewItem2(type: String, name: String, preload: Boolean = false) : UTSObject() {
    @JsonNotNull
    open var type: String = type
    @JsonNotNull
    open var name: String = name
    @JsonNotNull
    open var preload: Boolean = preload
}
