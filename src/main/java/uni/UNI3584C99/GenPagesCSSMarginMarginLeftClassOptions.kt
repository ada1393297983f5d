/*
 * Returns a new options object for the margin-left page on each call, with every map and list
 * empty and only GenPagesCSSMarginMarginLeft.styles filled in.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesCSSMarginMarginLeftClassOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), Map<String, CreateVueComponent>(), GenPagesCSSMarginMarginLeft.styles)
}
