/*
 * Relays every player change as a component event named by type, with msg passed unchanged under
 * detail.
 */
package uts.sdk.modules.DCloudUniVideo

import android.widget.FrameLayout
import io.dcloud.media.video.ijkplayer.OnPlayerChangedListener
import io.dcloud.uts.Map
import io.dcloud.uts.component.UTSContainer

class OnPlayerChangedListenerImpl(private val comp: UTSContainer<FrameLayout>): OnPlayerChangedListener{
    override fun onChanged(type: String, msg: String) {
        this.comp.`$emit`(type, Map<String,Any>().set("detail",msg))
    }

}
