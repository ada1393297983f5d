/*
 * Builds component options on each call. Apart from the leading string and flag, only the styles
 * come from the class, and each collection argument is a newly created empty one.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesTemplateCustomTabBarCustomTabBarTab1ClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), Map<String, CreateVueComponent?>(), GenPagesTemplateCustomTabBarCustomTabBarTab1.styles)
}
