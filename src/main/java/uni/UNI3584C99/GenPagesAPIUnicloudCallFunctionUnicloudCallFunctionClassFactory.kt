/*
 * Singleton function object that wraps a given component instance in a new
 * GenPagesAPIUnicloudCallFunctionUnicloudCallFunction, usable wherever a factory function is
 * expected.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIUnicloudCallFunctionUnicloudCallFunctionClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIUnicloudCallFunctionUnicloudCallFunction {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIUnicloudCallFunctionUnicloudCallFunction {
        // Nothing is cached, so each call yields a separate object.
        return GenPagesAPIUnicloudCallFunctionUnicloudCallFunction(instance)
    }
}
