/*
 * Function object that builds a new UniCheckbox for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniCheckboxClassFactory : (ComponentInternalInstance) -> UniCheckbox {
    override operator fun invoke(instance: ComponentInternalInstance): UniCheckbox {
        return UniCheckbox(instance)
    }
}
