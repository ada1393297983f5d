/*
 * Wraps the given component instance in a new GenComponentsEnumDataEnumData and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenComponentsEnumDataEnumDataClassFactory = fun(instance: ComponentInternalInstance): GenComponentsEnumDataEnumData {
    return GenComponentsEnumDataEnumData(instance)
}
