/*
 * Provides a function value that takes a component instance and returns a new
 * GenPagesCSSBackgroundBackgroundColor wrapping that instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBackgroundBackgroundColorFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBackgroundBackgroundColor =
    fun(instance: ComponentInternalInstance): GenPagesCSSBackgroundBackgroundColor {
        return GenPagesCSSBackgroundBackgroundColor(instance)
    }
