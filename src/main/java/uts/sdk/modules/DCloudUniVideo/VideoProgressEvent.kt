/*
 * Progress event contract whose detail reports the buffered amount.
 */
package uts.sdk.modules.DCloudUniVideo

open interface VideoProgressEvent : VideoEvent {
    var detail: VideoProgressEventDetail
}
