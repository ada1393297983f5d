/*
 * Singleton function object that wraps a component instance in a new
 * GenPagesAPIShowLoadingShowLoading.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIShowLoadingShowLoadingClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIShowLoadingShowLoading {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIShowLoadingShowLoading {
        // A separate object results from every call, even for the same instance.
        return GenPagesAPIShowLoadingShowLoading(instance)
    }
}
