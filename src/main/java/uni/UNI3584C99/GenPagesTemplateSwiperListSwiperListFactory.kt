/*
 * Singleton function that wraps each supplied ComponentInternalInstance in a brand-new
 * GenPagesTemplateSwiperListSwiperList object and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateSwiperListSwiperListFactory : Function1<ComponentInternalInstance, GenPagesTemplateSwiperListSwiperList> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateSwiperListSwiperList = GenPagesTemplateSwiperListSwiperList(instance)
}
