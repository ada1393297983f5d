/*
 * Payload of a time-update event: current playback time and duration, both marked JsonNotNull.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class VideoTimeUpdateEventDetail(
    @JsonNotNull
    open var currentTime: Number,

    @JsonNotNull
    open var duration: Number
) : UTSObject()
