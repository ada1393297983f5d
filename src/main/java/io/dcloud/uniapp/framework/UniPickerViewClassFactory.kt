/*
 * Function object that builds a new UniPickerView for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniPickerViewClassFactory : (ComponentInternalInstance) -> UniPickerView {
    override operator fun invoke(instance: ComponentInternalInstance): UniPickerView {
        return UniPickerView(instance)
    }
}
