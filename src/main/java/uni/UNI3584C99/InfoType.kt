/*
 * Carries three required numbers, lunarY, lunarM and lunarD, plus an isLeap flag defaulting to
 * false.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class InfoType(
    @JsonNotNull
    open var lunarY: Number,
    @JsonNotNull
    open var lunarM: Number,
    @JsonNotNull
    open var lunarD: Number,
    @JsonNotNull
    open var isLeap: Boolean = false
) : UTSObject()
