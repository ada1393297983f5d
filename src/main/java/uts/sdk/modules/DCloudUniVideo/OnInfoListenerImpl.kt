/*
 * Maps player info status codes to component events: error, waiting, play, pause, ended and
 * seekcomplete. Status 336 also restarts playback when the component's loop flag is set, seeking
 * first to initialTime. Codes not listed are ignored, and the method always returns false.
 */
package uts.sdk.modules.DCloudUniVideo

import android.widget.FrameLayout
import io.dcloud.media.video.ijkplayer.media.IjkPlayerView
import io.dcloud.uts.Map
import io.dcloud.uts.component.UTSContainer
import java.util.Locale
import tv.danmaku.ijk.media.player.IMediaPlayer

class OnInfoListenerImpl(private val comp: UTSContainer<FrameLayout>,private val playerView: IjkPlayerView): IMediaPlayer.OnInfoListener{
    override fun onInfo(mediaPlayer: IMediaPlayer?, status: Int, arg: Int): Boolean {
        when (status) {
            331 -> {
                comp.`$emit`("error")
            }
            // Both 332 and the library's buffering-start constant emit the same waiting event.
            332, IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                comp.`$emit`("waiting")
            }
            334 -> {
                comp.`$emit`("play")
            }
            335 -> {
                comp.`$emit`("pause")
            }
            336 -> {
                // 循环播放时从初始时间重新开始
                if ((comp as VideoComponent).loop) {
                    // initialTime is cast to Int, so the component must hold an Int there or the
                    // cast fails.
                    val initialTime = (comp as VideoComponent).initialTime as Int
                    if (initialTime > 0) {
                        // initialTime is multiplied by 1000 before seeking, so 5 becomes 5000;
                        // zero or negative values skip the seek, and start runs anyway.
                        playerView.seekTo(initialTime * 1000)
                    }
                    playerView.start()
                }
                comp.`$emit`("ended")
            }
            337 -> {
                // The detail here is a formatted string rather than a map, for example
                // {'position':1200}; Locale.US keeps the digits ASCII.
                val msg = String.format(Locale.US, "{'position':%d}", playerView.getCurPosition())
                comp.`$emit`("seekcomplete", Map<String,Any>().set("detail", msg))
            }
        }
        return false
    }

}
