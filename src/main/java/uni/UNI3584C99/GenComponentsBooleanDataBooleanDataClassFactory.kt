/*
 * Wraps the given component instance in a new GenComponentsBooleanDataBooleanData and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenComponentsBooleanDataBooleanDataClassFactory = fun(instance: ComponentInternalInstance): GenComponentsBooleanDataBooleanData {
    return GenComponentsBooleanDataBooleanData(instance)
}
