/*
 * Holds two non-null numbers, x and w, both annotated JsonNotNull.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SwiperTabsItem(x: Number, w: Number) : UTSObject() {
    @JsonNotNull
    open var x: Number = x
    @JsonNotNull
    open var w: Number = w
}
