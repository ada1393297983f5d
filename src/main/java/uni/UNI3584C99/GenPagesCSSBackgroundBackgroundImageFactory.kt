/*
 * Provides a function value that takes a component instance and returns a new
 * GenPagesCSSBackgroundBackgroundImage wrapping that instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBackgroundBackgroundImageFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBackgroundBackgroundImage =
    fun(instance: ComponentInternalInstance): GenPagesCSSBackgroundBackgroundImage {
        return GenPagesCSSBackgroundBackgroundImage(instance)
    }
