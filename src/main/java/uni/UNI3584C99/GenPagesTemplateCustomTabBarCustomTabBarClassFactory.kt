/*
 * A function value that creates a new GenPagesTemplateCustomTabBarCustomTabBar on each call from
 * the given component instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateCustomTabBarCustomTabBarClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateCustomTabBarCustomTabBar = fun(instance): GenPagesTemplateCustomTabBarCustomTabBar {
    return GenPagesTemplateCustomTabBarCustomTabBar(instance)
}
