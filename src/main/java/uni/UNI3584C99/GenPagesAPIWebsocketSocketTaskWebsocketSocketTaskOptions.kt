/*
 * Holds a lambda rather than a ready object, so each call builds fresh VueComponentOptions from
 * empty maps, an empty array and GenPagesAPIWebsocketSocketTaskWebsocketSocketTask's shared
 * styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesAPIWebsocketSocketTaskWebsocketSocketTaskOptions = {
    VueComponentOptions(
        "",
        true,
        Map<String, Map<String, Any?>>(),
        UTSArray<String>(),
        Map<String, Any?>(),
        Map<String, CreateVueComponent>(),
        GenPagesAPIWebsocketSocketTaskWebsocketSocketTask.styles
    )
}
