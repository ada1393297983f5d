/*
 * Provides a function value that turns a component instance into a new
 * GenPagesCSSBorderBorderRadius built around it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderRadiusFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorderRadius =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorderRadius {
        return GenPagesCSSBorderBorderRadius(instance)
    }
