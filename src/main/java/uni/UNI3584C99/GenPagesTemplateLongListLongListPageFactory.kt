/*
 * Singleton function returning a newly constructed GenPagesTemplateLongListLongListPage for every
 * ComponentInternalInstance it receives, keeping no state between calls.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateLongListLongListPageFactory : Function1<ComponentInternalInstance, GenPagesTemplateLongListLongListPage> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateLongListLongListPage = GenPagesTemplateLongListLongListPage(instance)
}
