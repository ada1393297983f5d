/*
 * Detail of a progress event, holding a required buffered value.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class VideoProgressEventDetail(
    @JsonNotNull
    var buffered: Number
) : UTSObject()
