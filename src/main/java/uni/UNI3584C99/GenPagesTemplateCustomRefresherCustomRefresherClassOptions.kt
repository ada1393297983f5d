/*
 * Builds component options on each call, taking the class's own components and styles. The props,
 * propsNeedCastKeys and third map slots are left as new empty collections.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesTemplateCustomRefresherCustomRefresherClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), GenPagesTemplateCustomRefresherCustomRefresher.components, GenPagesTemplateCustomRefresherCustomRefresher.styles)
}
