/*
 * Defines a lambda whose each call creates VueComponentOptions holding empty maps and array and
 * GenPagesCSSBorderBorderBottom's shared styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesCSSBorderBorderBottomOptions = {
    VueComponentOptions(
        "",
        true,
        Map<String, Map<String, Any?>>(),
        UTSArray<String>(),
        Map<String, Any?>(),
        Map<String, CreateVueComponent>(),
        GenPagesCSSBorderBorderBottom.styles
    )
}
