/*
 * Singleton function object that wraps a component instance in a new GenPagesAPIToastToast.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIToastToastClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIToastToast {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIToastToast {
        // Each call gives a separate object.
        return GenPagesAPIToastToast(instance)
    }
}
