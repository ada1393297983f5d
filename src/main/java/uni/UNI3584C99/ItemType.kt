/*
 * Pairs a required numeric value with a required name string.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ItemType(
    @JsonNotNull
    open var value: Number,
    @JsonNotNull
    open var name: String
) : UTSObject()
