/*
 * Builds options for GenComponentsPageHeadPageHead with new empty creating-parameter and emits
 * maps.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenComponentsPageHeadPageHeadClassOptions = fun(): VueComponentOptions {
    val _props: Map<String, Map<String, Any>> = GenComponentsPageHeadPageHead.props
    val _propsNeedCastKeys: UTSArray<String> = GenComponentsPageHeadPageHead.propsNeedCastKeys
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    // The name comes from the class rather than staying empty. Props, cast keys and styles come
    // from the class too, in the props-first argument order.
    val _name   = GenComponentsPageHeadPageHead.name
    val _creatingParameter: Map<String, Any> = Map<String, Any>()
    return VueComponentOptions(_name, true, _props, _propsNeedCastKeys, _creatingParameter, _emits, GenComponentsPageHeadPageHead.styles)
}
