/*
 * Implements VideoContext by handing each call straight to the wrapped VideoElement, which queues
 * the work on the UI queue. The element's hide, show and close are not exposed through this
 * context.
 */
package uts.sdk.modules.DCloudUniVideo

class VideoContextImpl(private val videoElement: VideoElement): VideoContext{
    // ["play", "pause", "seek", "stop", "sendDanmu", "playbackRate", "requestFullScreen", "exitFullScreen"]

    override fun play() {
        this.videoElement.play()
    }

    override fun pause() {
        this.videoElement.pause()
    }

    override fun seek(position: Number) {
        this.videoElement.seek(position)
    }

    override fun stop() {
        this.videoElement.stop()
    }
    override fun sendDanmu(danmu: Danmu) {
        this.videoElement.sendDanmu(danmu)
    }
    override fun playbackRate(rate: Number) {
        this.videoElement.playbackRate(rate)
    }
    /**
     * direction may be null and is passed through as is.
     */
    override fun requestFullScreen(direction: RequestFullScreenOptions?) {
        this.videoElement.requestFullScreen(direction)
    }

    override fun exitFullScreen() {
        this.videoElement.exitFullScreen()
    }
}
