/*
 * Detail of a controls toggle; show defaults to false.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class VideoControlsToggleEventDetail(
    @JsonNotNull
    var show: Boolean = false
) : UTSObject()
