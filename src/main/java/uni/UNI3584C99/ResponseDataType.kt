/*
 * Holds a numeric code and a non-null array of ListItem5 entries, both annotated JsonNotNull.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ResponseDataType(code: Number, data: UTSArray<ListItem5>) : UTSObject() {
    @JsonNotNull
    open var code: Number = code
    @JsonNotNull
    open var data: UTSArray<ListItem5> = data
}
