/*
 * Holds an entry with a required id, name and Page4 array, an open flag that defaults to false,
 * and a nullable url and enable.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ListItem3(
    @JsonNotNull
    open var id: String,
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var open: Boolean = false,
    @JsonNotNull
    open var pages: UTSArray<Page4>,
    open var url: String? = null,
    open var enable: Boolean? = null
) : UTSObject()
