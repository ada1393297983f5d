/*
 * Builds the event typed "controlstoggle" with a VideoControlsToggleEventDetail as its detail.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.CustomEvent

internal open class VideoControlsToggleEventImpl : CustomEvent<VideoControlsToggleEventDetail>, VideoControlsToggleEvent {
    constructor(detail: VideoControlsToggleEventDetail) : super("controlstoggle", detail) {}
}
