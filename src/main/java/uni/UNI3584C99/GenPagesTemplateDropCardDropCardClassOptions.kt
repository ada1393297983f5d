/*
 * Builds component options on each call from the class's components and styles, and passes empty
 * collections for the props, key array and third map slots.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesTemplateDropCardDropCardClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), GenPagesTemplateDropCardDropCard.components, GenPagesTemplateDropCardDropCard.styles)
}
