/*
 * Function object that builds a new UniProgress for each component instance it is given.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object UniProgressClassFactory : (ComponentInternalInstance) -> UniProgress {
    override operator fun invoke(instance: ComponentInternalInstance): UniProgress {
        return UniProgress(instance)
    }
}
