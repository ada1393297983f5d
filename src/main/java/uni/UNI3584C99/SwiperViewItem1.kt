/*
 * Has the same single JsonNotNull title string as SwiperViewItem, as a separate type.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SwiperViewItem1(title: String) : UTSObject() {
    @JsonNotNull
    open var title: String = title
}
