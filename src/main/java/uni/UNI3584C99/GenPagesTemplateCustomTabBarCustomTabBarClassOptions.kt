/*
 * Builds component options on each call, taking components and styles from the class. The props
 * map, the key array and the following map are passed in as new empty collections.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesTemplateCustomTabBarCustomTabBarClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), GenPagesTemplateCustomTabBarCustomTabBar.components, GenPagesTemplateCustomTabBarCustomTabBar.styles)
}
