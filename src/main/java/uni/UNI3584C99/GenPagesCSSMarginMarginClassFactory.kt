/*
 * Creates a new GenPagesCSSMarginMargin page for each component instance it is given.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesCSSMarginMarginClassFactory = fun(instance: ComponentInternalInstance): GenPagesCSSMarginMargin {
    return GenPagesCSSMarginMargin(instance)
}
