/*
 * Builds options for GenComponentsUniNavbarLiteUniNavbarLite with new empty creating-parameter and
 * emits maps.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenComponentsUniNavbarLiteUniNavbarLiteClassOptions = fun(): VueComponentOptions {
    val _props: Map<String, Map<String, Any>> = GenComponentsUniNavbarLiteUniNavbarLite.props
    val _propsNeedCastKeys: UTSArray<String> = GenComponentsUniNavbarLiteUniNavbarLite.propsNeedCastKeys
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    // The name is read from the class, as are the props, propsNeedCastKeys and styles. Props and
    // cast keys fill the third and fourth argument slots, unlike the GenApp-style calls.
    val _name   = GenComponentsUniNavbarLiteUniNavbarLite.name
    val _creatingParameter: Map<String, Any> = Map<String, Any>()
    return VueComponentOptions(_name, true, _props, _propsNeedCastKeys, _creatingParameter, _emits, GenComponentsUniNavbarLiteUniNavbarLite.styles)
}
