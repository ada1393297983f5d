/*
 * Holds an entry with a required id, name and Page3 array, and a nullable url and enable that
 * default to null.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ListItem2(
    @JsonNotNull
    open var id: String,
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var pages: UTSArray<Page3>,
    open var url: String? = null,
    open var enable: Boolean? = null
) : UTSObject()
