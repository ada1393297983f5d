/*
 * Provides a function value that turns a component instance into a new
 * GenPagesCSSBorderBorderBottom built around it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderBottomFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorderBottom =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorderBottom {
        return GenPagesCSSBorderBorderBottom(instance)
    }
