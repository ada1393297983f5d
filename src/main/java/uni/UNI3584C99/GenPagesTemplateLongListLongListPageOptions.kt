/*
 * Builds a new VueComponentOptions on every call, taking props, propsNeedCastKeys and styles from
 * GenPagesTemplateLongListLongListPage while the other map arguments stay empty.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

internal object GenPagesTemplateLongListLongListPageOptions : Function0<VueComponentOptions> {
    override fun invoke(): VueComponentOptions = VueComponentOptions("", true, GenPagesTemplateLongListLongListPage.props, GenPagesTemplateLongListLongListPage.propsNeedCastKeys, Map(), Map(), GenPagesTemplateLongListLongListPage.styles)
}
