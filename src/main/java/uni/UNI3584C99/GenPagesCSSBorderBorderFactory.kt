/*
 * Provides a function value that turns a component instance into a new GenPagesCSSBorderBorder
 * object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorder =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorder {
        return GenPagesCSSBorderBorder(instance)
    }
