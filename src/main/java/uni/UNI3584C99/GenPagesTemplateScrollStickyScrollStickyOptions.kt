/*
 * Builds a new VueComponentOptions on every call, passing an empty string, true, empty maps and
 * array, and GenPagesTemplateScrollStickyScrollSticky.styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesTemplateScrollStickyScrollStickyOptions : Function0<VueComponentOptions> {
    override fun invoke(): VueComponentOptions = VueComponentOptions("", true, Map(), UTSArray(), Map(), Map(), GenPagesTemplateScrollStickyScrollSticky.styles)
}
