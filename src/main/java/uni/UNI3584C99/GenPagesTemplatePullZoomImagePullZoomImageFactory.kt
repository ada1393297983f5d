/*
 * Singleton function that builds and returns a fresh GenPagesTemplatePullZoomImagePullZoomImage
 * for the given ComponentInternalInstance, with no caching between calls.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplatePullZoomImagePullZoomImageFactory : Function1<ComponentInternalInstance, GenPagesTemplatePullZoomImagePullZoomImage> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplatePullZoomImagePullZoomImage = GenPagesTemplatePullZoomImagePullZoomImage(instance)
}
