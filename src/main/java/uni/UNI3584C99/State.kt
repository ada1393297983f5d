/*
 * Holds a single non-null number, lifeCycleNum, annotated JsonNotNull.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class State(lifeCycleNum: Number) : UTSObject() {
    @JsonNotNull
    open var lifeCycleNum: Number = lifeCycleNum
}
