/*
 * Declares the video API a page works with: the VideoContext operations; the option objects Danmu
 * and RequestFullScreenOptions passed to sendDanmu and requestFullScreen; and the error
 * vocabulary, a subject string plus a map from numeric codes to messages. Both option classes
 * extend UTSObject with open, defaulted properties, so a page may leave any of them out, though
 * text is marked JsonNotNull.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.IUniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSObject
import io.dcloud.uts.utsMapOf

/**
 * The controls of a page's video element that createVideoContext returns; positions are in seconds.
 */
interface VideoContext {
    fun play()
    fun pause()
    fun seek(position: Number)
    fun stop()
    fun sendDanmu(danmu: Danmu)
    fun playbackRate(rate: Number)
    fun requestFullScreen(direction: RequestFullScreenOptions?)
    fun exitFullScreen()
}

/**
 * A bullet comment shown over the video; color is a CSS color, white when not given.
 */
open class Danmu(
    @JsonNotNull
    open var text: String = "",
    open var color: String? = null
) : UTSObject()

/**
 * direction: 0 upright, 90 turned to the left, -90 turned to the right; upright when not given.
 */
open class RequestFullScreenOptions(
    open var direction: Number? = null
) : UTSObject()

interface VideoError : IUniError

val uniErrorSubject = "uni-video"

/**
 * 200001: the player could not play the source (MEDIA_ERROR_UNKNOWN); 300001: any other player error, whose
 * "what-extra" codes come as the cause.
 */
val uniErrors: Map<Number, String> = utsMapOf(
    200001 to "the video cannot be played",
    300001 to "video player error"
)
