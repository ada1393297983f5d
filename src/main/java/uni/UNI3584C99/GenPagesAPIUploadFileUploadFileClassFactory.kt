/*
 * Singleton function object that wraps a component instance in a new
 * GenPagesAPIUploadFileUploadFile.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIUploadFileUploadFileClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIUploadFileUploadFile {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIUploadFileUploadFile {
        // A separate object results from every call, even for the same instance.
        return GenPagesAPIUploadFileUploadFile(instance)
    }
}
