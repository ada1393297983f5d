/*
 * Function object that builds a new UniRadio for each component instance given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniRadioClassFactory : (ComponentInternalInstance) -> UniRadio {
    override operator fun invoke(instance: ComponentInternalInstance): UniRadio {
        return UniRadio(instance)
    }
}
