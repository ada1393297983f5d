/*
 * Builds options for GenComponentsUniCollapseItemUniCollapseItem with new empty creating-parameter
 * and emits maps.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenComponentsUniCollapseItemUniCollapseItemClassOptions = fun(): VueComponentOptions {
    val _props: Map<String, Map<String, Any>> = GenComponentsUniCollapseItemUniCollapseItem.props
    val _propsNeedCastKeys: UTSArray<String> = GenComponentsUniCollapseItemUniCollapseItem.propsNeedCastKeys
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    // The name is read from the class, as are the props, propsNeedCastKeys and styles. They are
    // passed in the props-first order used by the other component options.
    val _name   = GenComponentsUniCollapseItemUniCollapseItem.name
    val _creatingParameter: Map<String, Any> = Map<String, Any>()
    return VueComponentOptions(_name, true, _props, _propsNeedCastKeys, _creatingParameter, _emits, GenComponentsUniCollapseItemUniCollapseItem.styles)
}
