/*
 * Provides a function value that turns a component instance into a new GenPagesCSSBorderBorderLeft
 * built around it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderLeftFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorderLeft =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorderLeft {
        return GenPagesCSSBorderBorderLeft(instance)
    }
