/*
 * Holds a value and a name, both required in JSON, plus a checked flag that defaults to false.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ItemType2 (
    @JsonNotNull
    open var value: String,
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var checked: Boolean = false,
    ) : UTSObject()
