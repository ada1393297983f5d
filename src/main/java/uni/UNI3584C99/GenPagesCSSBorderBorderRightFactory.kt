/*
 * Provides a function value that turns a component instance into a new
 * GenPagesCSSBorderBorderRight built around it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSBorderBorderRightFactory: (instance: ComponentInternalInstance) -> GenPagesCSSBorderBorderRight =
    fun(instance: ComponentInternalInstance): GenPagesCSSBorderBorderRight {
        return GenPagesCSSBorderBorderRight(instance)
    }
