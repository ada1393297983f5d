/*
 * Builds options for GenComponentsInputDataInputData with new empty creating-parameter and emits
 * maps.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenComponentsInputDataInputDataClassOptions = fun(): VueComponentOptions {
    val _props: Map<String, Map<String, Any>> = GenComponentsInputDataInputData.props
    val _propsNeedCastKeys: UTSArray<String> = GenComponentsInputDataInputData.propsNeedCastKeys
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    // Unlike the boolean and enum options, the name here comes from the class, as do the props,
    // cast keys and styles.
    val _name   = GenComponentsInputDataInputData.name
    val _creatingParameter: Map<String, Any> = Map<String, Any>()
    return VueComponentOptions(_name, true, _props, _propsNeedCastKeys, _creatingParameter, _emits, GenComponentsInputDataInputData.styles)
}
