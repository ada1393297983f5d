/*
 * Creates a new GenPagesCSSMarginMarginLeft page for each component instance it is given.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSMarginMarginLeftClassFactory = fun(instance: ComponentInternalInstance): GenPagesCSSMarginMarginLeft {
    return GenPagesCSSMarginMarginLeft(instance)
}
