/*
 * Detail of a full-screen click: screenX and screenY plus screenWidth and screenHeight, all
 * required.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class VideoFullScreenClickEventDetail(
    @JsonNotNull
    var screenX: Number,
    @JsonNotNull
    var screenY: Number,
    @JsonNotNull
    var screenWidth: Number,
    @JsonNotNull
    var screenHeight: Number
) : UTSObject()
