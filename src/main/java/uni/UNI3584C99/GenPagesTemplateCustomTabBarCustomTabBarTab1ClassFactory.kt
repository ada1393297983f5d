/*
 * A function value that creates a new GenPagesTemplateCustomTabBarCustomTabBarTab1 from the
 * component instance it receives on each call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateCustomTabBarCustomTabBarTab1ClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateCustomTabBarCustomTabBarTab1 = fun(instance): GenPagesTemplateCustomTabBarCustomTabBarTab1 {
    return GenPagesTemplateCustomTabBarCustomTabBarTab1(instance)
}
