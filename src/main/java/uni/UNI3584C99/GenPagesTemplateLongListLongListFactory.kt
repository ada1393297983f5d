/*
 * Singleton function that creates a fresh GenPagesTemplateLongListLongList from the
 * ComponentInternalInstance passed in, one object per call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateLongListLongListFactory : Function1<ComponentInternalInstance, GenPagesTemplateLongListLongList> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateLongListLongList = GenPagesTemplateLongListLongList(instance)
}
