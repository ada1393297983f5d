/*
 * Builds a new options object on every call. Every collection argument is a new empty map or
 * array, so GenPagesTemplateHalfScreenHalfScreen contributes only its styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesTemplateHalfScreenHalfScreenClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), Map<String, CreateVueComponent?>(), GenPagesTemplateHalfScreenHalfScreen.styles)
}
