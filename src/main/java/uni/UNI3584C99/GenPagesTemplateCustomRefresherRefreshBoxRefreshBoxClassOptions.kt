/*
 * Builds component options on each call from the class's props, propsNeedCastKeys and styles. Each
 * of the two remaining map slots gets a new empty map, so no components are registered here.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

val GenPagesTemplateCustomRefresherRefreshBoxRefreshBoxClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, GenPagesTemplateCustomRefresherRefreshBoxRefreshBox.props, GenPagesTemplateCustomRefresherRefreshBoxRefreshBox.propsNeedCastKeys, Map<String, Any?>(), Map<String, CreateVueComponent?>(), GenPagesTemplateCustomRefresherRefreshBoxRefreshBox.styles)
}
