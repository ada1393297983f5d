/*
 * Singleton function that wraps each supplied ComponentInternalInstance in a brand-new
 * GenPagesTemplateNavbarLiteNavbarLite object and returns it.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateNavbarLiteNavbarLiteFactory : Function1<ComponentInternalInstance, GenPagesTemplateNavbarLiteNavbarLite> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateNavbarLiteNavbarLite = GenPagesTemplateNavbarLiteNavbarLite(instance)
}
