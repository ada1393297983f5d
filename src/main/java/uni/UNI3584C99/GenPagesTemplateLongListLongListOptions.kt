/*
 * Builds a new VueComponentOptions on every call from empty placeholders plus
 * GenPagesTemplateLongListLongList's components and styles, so both must be initialized first.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesTemplateLongListLongListOptions : Function0<VueComponentOptions> {
    override fun invoke(): VueComponentOptions = VueComponentOptions("", true, Map(), UTSArray(), Map(), GenPagesTemplateLongListLongList.components, GenPagesTemplateLongListLongList.styles)
}
