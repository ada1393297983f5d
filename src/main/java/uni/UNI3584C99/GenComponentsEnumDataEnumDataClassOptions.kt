/*
 * Builds options for GenComponentsEnumDataEnumData with props and propsNeedCastKeys taken from the
 * class, new empty creating-parameter and emits maps, an empty name, a true flag and the class
 * styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenComponentsEnumDataEnumDataClassOptions = fun(): VueComponentOptions {
    val _props: Map<String, Map<String, Any>> = GenComponentsEnumDataEnumData.props
    val _propsNeedCastKeys: UTSArray<String> = GenComponentsEnumDataEnumData.propsNeedCastKeys
    val _emits: Map<String, CreateVueComponent> = Map<String, CreateVueComponent>()
    val _name   = ""
    val _creatingParameter: Map<String, Any> = Map<String, Any>()
    return VueComponentOptions(_name, true, _props, _propsNeedCastKeys, _creatingParameter, _emits, GenComponentsEnumDataEnumData.styles)
}
