/*
 * Singleton function object that wraps a component instance in a new GenPagesAPIStorageStorage.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIStorageStorageClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIStorageStorage {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIStorageStorage {
        // Nothing is cached; each call returns a separate object.
        return GenPagesAPIStorageStorage(instance)
    }
}
