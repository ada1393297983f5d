/*
 * Function object that builds a new UniCheckboxGroup for each component instance it is given, one
 * per call.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniCheckboxGroupClassFactory : (ComponentInternalInstance) -> UniCheckboxGroup {
    override operator fun invoke(instance: ComponentInternalInstance): UniCheckboxGroup {
        return UniCheckboxGroup(instance)
    }
}
