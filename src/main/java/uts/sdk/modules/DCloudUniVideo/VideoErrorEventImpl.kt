/*
 * Builds the event typed "error" around a VideoError detail, as OnErrorListenerImpl emits it.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.CustomEvent

internal open class VideoErrorEventImpl : CustomEvent<VideoError>, VideoErrorEvent {
    constructor(detail: VideoError) : super("error", detail) {}
}
