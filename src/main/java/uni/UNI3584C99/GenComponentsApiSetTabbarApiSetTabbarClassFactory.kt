/*
 * Wraps the given component instance in a new GenComponentsApiSetTabbarApiSetTabbar and returns
 * it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenComponentsApiSetTabbarApiSetTabbarClassFactory = fun(instance: ComponentInternalInstance): GenComponentsApiSetTabbarApiSetTabbar {
    return GenComponentsApiSetTabbarApiSetTabbar(instance)
}
