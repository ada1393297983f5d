/*
 * Singleton function that wraps each given ComponentInternalInstance in a fresh
 * GenPagesTemplateListNewsListNews and returns that new object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateListNewsListNewsFactory : Function1<ComponentInternalInstance, GenPagesTemplateListNewsListNews> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateListNewsListNews = GenPagesTemplateListNewsListNews(instance)
}
