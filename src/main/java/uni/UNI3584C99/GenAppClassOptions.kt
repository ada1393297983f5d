/*
 * Builds options for GenApp on each call. It passes, in this positional order, an empty name, a
 * true flag, empty mixin, mixins, props and emits collections, and GenApp.styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenAppClassOptions = fun(): VueComponentOptions {
    val _mixin: Map<String, Map<String, Any>> = Map<String, Map<String, Any>>()
    val _mixins: UTSArray<String> = UTSArray<String>()
    val _props: Map<String, Any> = Map<String, Any>()
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    val _name: String = ""
    return VueComponentOptions(_name, true, _mixin, _mixins, _props, _emits, GenApp.styles)
}
