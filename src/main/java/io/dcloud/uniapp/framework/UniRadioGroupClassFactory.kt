/*
 * Function object that builds a new UniRadioGroup for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniRadioGroupClassFactory : (ComponentInternalInstance) -> UniRadioGroup {
    override operator fun invoke(instance: ComponentInternalInstance): UniRadioGroup {
        return UniRadioGroup(instance)
    }
}
