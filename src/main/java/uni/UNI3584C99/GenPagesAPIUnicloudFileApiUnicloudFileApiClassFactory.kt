/*
 * Singleton function object that wraps a component instance in a new
 * GenPagesAPIUnicloudFileApiUnicloudFileApi.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIUnicloudFileApiUnicloudFileApiClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIUnicloudFileApiUnicloudFileApi {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIUnicloudFileApiUnicloudFileApi {
        // Nothing is cached, so each call yields a separate object.
        return GenPagesAPIUnicloudFileApiUnicloudFileApi(instance)
    }
}
