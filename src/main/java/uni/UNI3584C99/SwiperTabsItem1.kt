/*
 * Has the same two JsonNotNull number fields, x and w, as SwiperTabsItem.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SwiperTabsItem1(x: Number, w: Number) : UTSObject() {
    @JsonNotNull
    open var x: Number = x
    @JsonNotNull
    open var w: Number = w
}
