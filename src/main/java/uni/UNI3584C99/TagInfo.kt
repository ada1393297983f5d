/*
 * Pairs a required name with a required html list of JSON objects, and neither field has a
 * default.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class TagInfo (
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var html: UTSArray<UTSJSONObject>,
) : UTSObject() {
}
