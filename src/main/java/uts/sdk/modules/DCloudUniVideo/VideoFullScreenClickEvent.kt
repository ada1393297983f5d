/*
 * Full-screen click event contract whose detail carries the click position and screen size.
 */
package uts.sdk.modules.DCloudUniVideo

open interface VideoFullScreenClickEvent : VideoEvent {
    var detail: VideoFullScreenClickEventDetail
}
