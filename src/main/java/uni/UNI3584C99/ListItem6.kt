/*
 * Plain record holding one non-null mutable title string for JSON mapping.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ListItem6 (
    @JsonNotNull
    open var title: String,
) : UTSObject()
