/*
 * Singleton function object that wraps a given component instance in a new
 * GenPagesAPIUnicloudImportObjectUnicloudImportObject, usable wherever a factory function is
 * expected.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIUnicloudImportObjectUnicloudImportObjectClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIUnicloudImportObjectUnicloudImportObject {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIUnicloudImportObjectUnicloudImportObject {
        // Nothing is cached, so each call yields a separate object.
        return GenPagesAPIUnicloudImportObjectUnicloudImportObject(instance)
    }
}
