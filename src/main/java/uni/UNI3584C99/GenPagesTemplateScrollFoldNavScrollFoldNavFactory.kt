/*
 * Singleton function that builds and returns a fresh GenPagesTemplateScrollFoldNavScrollFoldNav
 * for the given ComponentInternalInstance, with no caching between calls.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesTemplateScrollFoldNavScrollFoldNavFactory : Function1<ComponentInternalInstance, GenPagesTemplateScrollFoldNavScrollFoldNav> {
    override fun invoke(instance: ComponentInternalInstance): GenPagesTemplateScrollFoldNavScrollFoldNav = GenPagesTemplateScrollFoldNavScrollFoldNav(instance)
}
