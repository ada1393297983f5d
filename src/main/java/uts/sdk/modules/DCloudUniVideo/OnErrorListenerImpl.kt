/*
 * Turns player errors into "error" events on the video container, and returns true so the player
 * treats each error as handled.
 */
package uts.sdk.modules.DCloudUniVideo

import android.widget.FrameLayout
import io.dcloud.uniapp.SourceError
import io.dcloud.uts.component.UTSContainer
import tv.danmaku.ijk.media.player.IMediaPlayer

internal class OnErrorListenerImpl : IMediaPlayer.OnErrorListener {
    private var comp: UTSContainer<FrameLayout>
    constructor(comp: UTSContainer<FrameLayout>) {
        this.comp = comp
    }
    override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        // what 1 gives code 200001 with no cause. Any other value gives 300001 with a cause of
        // "what-extra", so what 100 and extra 0 become "100-0".
        if(what == 1){
            comp.`$emit`("error",VideoErrorEventImpl(
                VideoErrorImpl( 200001)
            ))
        }else{
            comp.`$emit`("error",VideoErrorEventImpl(
                VideoErrorImpl( 300001, SourceError("${what}-${extra}"))
            ))
        }
        return true
    }
}
