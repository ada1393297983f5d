/*
 * Forwards the player's buffering updates to the video component as a progress event, with the
 * integer placed under buffered inside the detail map.
 */
package uts.sdk.modules.DCloudUniVideo

import android.widget.FrameLayout
import io.dcloud.uts.Map
import io.dcloud.uts.component.UTSContainer
import tv.danmaku.ijk.media.player.IMediaPlayer

class OnBufferingUpdateListenerImpl(private val comp: UTSContainer<FrameLayout>): IMediaPlayer.OnBufferingUpdateListener{
    override fun onBufferingUpdate(mediaPlayer: IMediaPlayer, i: Int) {
       this.comp.`$emit`("progress", Map<String,Any>().set("detail",Map<String,Int>().set("buffered",i)))
    }

}
