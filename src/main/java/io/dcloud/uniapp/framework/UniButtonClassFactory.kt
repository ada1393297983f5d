/*
 * Function object that builds a new UniButton for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniButtonClassFactory : (ComponentInternalInstance) -> UniButton {
    override operator fun invoke(instance: ComponentInternalInstance): UniButton {
        return UniButton(instance)
    }
}
