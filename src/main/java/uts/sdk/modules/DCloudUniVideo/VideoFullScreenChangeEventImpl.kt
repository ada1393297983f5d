/*
 * Builds the event typed "fullscreenchange" with a VideoFullScreenChangeEventDetail as its detail.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.CustomEvent

internal open class VideoFullScreenChangeEventImpl : CustomEvent<VideoFullScreenChangeEventDetail>, VideoFullScreenChangeEvent {
    constructor(detail: VideoFullScreenChangeEventDetail) : super("fullscreenchange", detail) {}
}
