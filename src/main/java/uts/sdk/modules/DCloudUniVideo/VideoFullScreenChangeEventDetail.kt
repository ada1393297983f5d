/*
 * Detail of a full-screen change; fullScreen defaults to false, while direction must be given.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class VideoFullScreenChangeEventDetail(
    @JsonNotNull
    var fullScreen: Boolean = false,
    @JsonNotNull
    var direction: String
) : UTSObject()
