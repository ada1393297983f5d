/*
 * A function value that creates a new GenPagesTemplateCustomTabBarCustomTabBarTab2 from the
 * component instance it receives on each call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateCustomTabBarCustomTabBarTab2ClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateCustomTabBarCustomTabBarTab2 = fun(instance): GenPagesTemplateCustomTabBarCustomTabBarTab2 {
    return GenPagesTemplateCustomTabBarCustomTabBarTab2(instance)
}
