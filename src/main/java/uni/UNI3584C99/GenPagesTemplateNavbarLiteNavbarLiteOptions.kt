/*
 * Builds a new VueComponentOptions on every call, passing an empty string, true, empty
 * collections, and GenPagesTemplateNavbarLiteNavbarLite.styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesTemplateNavbarLiteNavbarLiteOptions : Function0<VueComponentOptions> {
    override fun invoke(): VueComponentOptions = VueComponentOptions("", true, Map(), UTSArray(), Map(), Map(), GenPagesTemplateNavbarLiteNavbarLite.styles)
}
