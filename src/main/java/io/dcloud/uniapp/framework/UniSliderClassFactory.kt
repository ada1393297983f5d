/*
 * Function object that builds a new UniSlider for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniSliderClassFactory : (ComponentInternalInstance) -> UniSlider {
    override operator fun invoke(instance: ComponentInternalInstance): UniSlider {
        return UniSlider(instance)
    }
}
