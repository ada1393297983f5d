/*
 * Holds a record of four required strings, _id, content, src and poster_src, none of which has a
 * default.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ListItem4(
    @JsonNotNull
    open var _id: String,
    @JsonNotNull
    open var content: String,
    @JsonNotNull
    open var src: String,
    @JsonNotNull
    open var poster_src: String
) : UTSObject()
