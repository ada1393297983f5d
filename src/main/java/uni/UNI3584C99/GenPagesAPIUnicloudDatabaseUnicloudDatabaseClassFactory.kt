/*
 * Singleton function object that wraps a component instance in a new
 * GenPagesAPIUnicloudDatabaseUnicloudDatabase.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIUnicloudDatabaseUnicloudDatabaseClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIUnicloudDatabaseUnicloudDatabase {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIUnicloudDatabaseUnicloudDatabase {
        // Nothing is cached, so each call yields a separate object.
        return GenPagesAPIUnicloudDatabaseUnicloudDatabase(instance)
    }
}
