/*
 * Defines a lambda that builds new VueComponentOptions on every call, filled with empty maps and
 * array and GenPagesCSSBackgroundBackgroundImage's shared styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesCSSBackgroundBackgroundImageOptions = {
    VueComponentOptions(
        "",
        true,
        Map<String, Map<String, Any?>>(),
        UTSArray<String>(),
        Map<String, Any?>(),
        Map<String, CreateVueComponent>(),
        GenPagesCSSBackgroundBackgroundImage.styles
    )
}
