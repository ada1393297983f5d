/*
 * Wraps the GenPagesTabBarTemplate constructor as a function value that takes the component
 * instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTabBarTemplateClassFactory: (instance: ComponentInternalInstance) -> GenPagesTabBarTemplate = fun(instance): GenPagesTabBarTemplate {
    return GenPagesTabBarTemplate(instance)
}
