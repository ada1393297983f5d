/*
 * Declares the video time-update event, whose mutable detail carries playback timing.
 */
package uts.sdk.modules.DCloudUniVideo

interface VideoTimeUpdateEvent : VideoEvent {
    var detail: VideoTimeUpdateEventDetail
}
