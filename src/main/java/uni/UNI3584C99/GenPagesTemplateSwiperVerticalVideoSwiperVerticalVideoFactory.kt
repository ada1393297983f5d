/*
 * Singleton function that, on every call, constructs and returns a new
 * GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo bound to the ComponentInternalInstance
 * passed in.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideoFactory : Function1<ComponentInternalInstance, GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo = GenPagesTemplateSwiperVerticalVideoSwiperVerticalVideo(instance)
}
