/*
 * Error event contract whose detail is the VideoError that occurred.
 */
package uts.sdk.modules.DCloudUniVideo

open interface VideoErrorEvent : VideoEvent {
    var detail: VideoError
}
