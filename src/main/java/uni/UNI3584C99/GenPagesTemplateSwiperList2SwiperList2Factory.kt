/*
 * Singleton function that wraps each supplied ComponentInternalInstance in a brand-new
 * GenPagesTemplateSwiperList2SwiperList2 object and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateSwiperList2SwiperList2Factory : Function1<ComponentInternalInstance, GenPagesTemplateSwiperList2SwiperList2> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateSwiperList2SwiperList2 = GenPagesTemplateSwiperList2SwiperList2(instance)
}
