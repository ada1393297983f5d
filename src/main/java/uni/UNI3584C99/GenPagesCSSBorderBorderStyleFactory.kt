/*
 * Provides a function value that turns a component instance into a new
 * GenPagesCSSBorderBorderStyle built around it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderStyleFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorderStyle =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorderStyle {
        return GenPagesCSSBorderBorderStyle(instance)
    }
