/*
 * Holds one non-null string, title, annotated JsonNotNull.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SwiperViewItem(title: String) : UTSObject() {
    @JsonNotNull
    open var title: String = title
}
