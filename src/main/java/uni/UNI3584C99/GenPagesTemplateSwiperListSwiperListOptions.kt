/*
 * Builds a new VueComponentOptions on every call, passing an empty string, true, empty
 * collections, and GenPagesTemplateSwiperListSwiperList.styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesTemplateSwiperListSwiperListOptions : Function0<VueComponentOptions> {
    override fun invoke(): VueComponentOptions = VueComponentOptions("", true, Map(), UTSArray(), Map(), Map(), GenPagesTemplateSwiperListSwiperList.styles)
}
