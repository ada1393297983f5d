/*
 * Exposes a function value that, given a Vue component instance, constructs and returns a new
 * GenPagesAPIWebsocketSocketTaskWebsocketSocketTask bound to that instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesAPIWebsocketSocketTaskWebsocketSocketTaskFactory: (instance: ComponentInternalInstance) -> GenPagesAPIWebsocketSocketTaskWebsocketSocketTask =
    fun(instance: ComponentInternalInstance): GenPagesAPIWebsocketSocketTaskWebsocketSocketTask {
        return GenPagesAPIWebsocketSocketTaskWebsocketSocketTask(instance)
    }
