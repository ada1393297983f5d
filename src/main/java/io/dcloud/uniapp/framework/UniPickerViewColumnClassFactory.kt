/*
 * Function object that builds a new UniPickerViewColumn for each component instance it is given,
 * one per call.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniPickerViewColumnClassFactory : (ComponentInternalInstance) -> UniPickerViewColumn {
    override operator fun invoke(instance: ComponentInternalInstance): UniPickerViewColumn {
        return UniPickerViewColumn(instance)
    }
}
