/*
 * Builds the event typed "progress" with a VideoProgressEventDetail as its detail.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.CustomEvent

internal open class VideoProgressEventImpl : CustomEvent<VideoProgressEventDetail>, VideoProgressEvent {
    constructor(detail: VideoProgressEventDetail) : super("progress", detail) {}
}
