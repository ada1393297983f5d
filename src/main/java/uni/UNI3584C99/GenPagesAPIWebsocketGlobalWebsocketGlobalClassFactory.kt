/*
 * Singleton function object that wraps a component instance in a new
 * GenPagesAPIWebsocketGlobalWebsocketGlobal.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

internal object GenPagesAPIWebsocketGlobalWebsocketGlobalClassFactory : (instance: ComponentInternalInstance) -> GenPagesAPIWebsocketGlobalWebsocketGlobal {
    override fun invoke(instance: ComponentInternalInstance): GenPagesAPIWebsocketGlobalWebsocketGlobal {
        // Nothing is cached, so each call yields a separate object.
        return GenPagesAPIWebsocketGlobalWebsocketGlobal(instance)
    }
}
