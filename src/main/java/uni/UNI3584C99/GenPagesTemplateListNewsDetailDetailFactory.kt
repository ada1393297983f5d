/*
 * Builds a new GenPagesTemplateListNewsDetailDetail for each given ComponentInternalInstance,
 * exposed as a singleton function value taking one argument.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateListNewsDetailDetailFactory : Function1<ComponentInternalInstance, GenPagesTemplateListNewsDetailDetail> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateListNewsDetailDetail = GenPagesTemplateListNewsDetailDetail(instance)
}
