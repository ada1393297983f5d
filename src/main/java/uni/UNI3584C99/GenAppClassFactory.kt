/*
 * Wraps the given component instance in a new GenApp and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenAppClassFactory = fun(instance: ComponentInternalInstance): GenApp {
    return GenApp(instance)
}
