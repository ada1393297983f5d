/*
 * Builds the event typed "fullscreenclick" with a VideoFullScreenClickEventDetail as its detail.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.CustomEvent

internal open class VideoFullScreenClickEventImpl : CustomEvent<VideoFullScreenClickEventDetail>, VideoFullScreenClickEvent {
    constructor(detail: VideoFullScreenClickEventDetail) : super("fullscreenclick", detail) {}
}
