/*
 * Concrete time-update event, built as a CustomEvent named "timeupdate" that wraps the given
 * detail.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.CustomEvent

open class VideoTimeUpdateEventImpl(
    detail: VideoTimeUpdateEventDetail
) : CustomEvent<VideoTimeUpdateEventDetail>("timeupdate", detail), VideoTimeUpdateEvent
