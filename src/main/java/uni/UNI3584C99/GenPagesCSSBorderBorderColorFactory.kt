/*
 * Provides a function value that turns a component instance into a new
 * GenPagesCSSBorderBorderColor built around it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderColorFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorderColor =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorderColor {
        return GenPagesCSSBorderBorderColor(instance)
    }
