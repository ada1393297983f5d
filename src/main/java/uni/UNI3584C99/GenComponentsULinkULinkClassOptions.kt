/*
 * Builds options for GenComponentsULinkULink with new empty creating-parameter and emits maps.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenComponentsULinkULinkClassOptions = fun(): VueComponentOptions {
    val _props: Map<String, Map<String, Any>> = GenComponentsULinkULink.props
    val _propsNeedCastKeys: UTSArray<String> = GenComponentsULinkULink.propsNeedCastKeys
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    // The name comes from the class, as do the props, cast keys and styles. They go to the
    // constructor in the props-first argument order.
    val _name   = GenComponentsULinkULink.name
    val _creatingParameter: Map<String, Any> = Map<String, Any>()
    return VueComponentOptions(_name, true, _props, _propsNeedCastKeys, _creatingParameter, _emits, GenComponentsULinkULink.styles)
}
