/*
 * Controls-toggle event contract whose detail reports whether controls are shown.
 */
package uts.sdk.modules.DCloudUniVideo

open interface VideoControlsToggleEvent : VideoEvent {
    var detail: VideoControlsToggleEventDetail
}
