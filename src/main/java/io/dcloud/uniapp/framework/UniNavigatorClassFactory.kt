/*
 * Function object that builds a new UniNavigator for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniNavigatorClassFactory : (ComponentInternalInstance) -> UniNavigator {
    override operator fun invoke(instance: ComponentInternalInstance): UniNavigator {
        return UniNavigator(instance)
    }
}
