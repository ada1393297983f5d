/*
 * Singleton function object that wraps a given component instance in a new
 * GenPagesAPISetNavigationBarColorSetNavigationBarColor.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPISetNavigationBarColorClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPISetNavigationBarColorSetNavigationBarColor {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPISetNavigationBarColorSetNavigationBarColor {
        // Nothing is cached, so every call creates a separate object for the instance it receives.
        return GenPagesAPISetNavigationBarColorSetNavigationBarColor(instance)
    }
}
