/*
 * Builds a new VueComponentOptions on every call from empty placeholders plus
 * GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo's components and styles, so both
 * companion values must be initialized before this runs.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideoOptions : Function0<VueComponentOptions> {
    override fun invoke(): VueComponentOptions = VueComponentOptions("", true, Map(), UTSArray(), Map(), GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo.components, GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo.styles)
}
