/*
 * Function object that builds a new UniSwitch for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniSwitchClassFactory : (ComponentInternalInstance) -> UniSwitch {
    override operator fun invoke(instance: ComponentInternalInstance): UniSwitch {
        return UniSwitch(instance)
    }
}
