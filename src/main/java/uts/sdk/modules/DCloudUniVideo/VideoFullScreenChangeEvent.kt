/*
 * Full-screen change event contract whose detail holds the new state and direction.
 */
package uts.sdk.modules.DCloudUniVideo

open interface VideoFullScreenChangeEvent : VideoEvent {
    var detail: VideoFullScreenChangeEventDetail
}
