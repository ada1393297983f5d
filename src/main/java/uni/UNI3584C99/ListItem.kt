/*
 * Holds an entry with a required id, name and list of Page objects, plus url and enable, which
 * default to null.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ListItem (
    @JsonNotNull
    open var id: String,
    @JsonNotNull
    open var name: String,
    @JsonNotNull
    open var pages: UTSArray<Page>,
    open var url: String? = null,
    open var enable: Boolean? = null,
    ) : UTSObject()
