/*
 * Builds component options on each call using the class's props, propsNeedCastKeys and styles,
 * while the map slot and the components slot each receive a new empty map.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

val GenPagesTemplateDropCardCardCardClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, GenPagesTemplateDropCardCardCard.props, GenPagesTemplateDropCardCardCard.propsNeedCastKeys, Map<String, Any?>(), Map<String, CreateVueComponent?>(), GenPagesTemplateDropCardCardCard.styles)
}
