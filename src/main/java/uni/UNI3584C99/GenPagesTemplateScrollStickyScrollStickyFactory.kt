/*
 * Singleton function that wraps each supplied ComponentInternalInstance in a brand-new
 * GenPagesTemplateScrollStickyScrollSticky object and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateScrollStickyScrollStickyFactory : Function1<ComponentInternalInstance, GenPagesTemplateScrollStickyScrollSticky> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateScrollStickyScrollSticky = GenPagesTemplateScrollStickyScrollSticky(instance)
}
