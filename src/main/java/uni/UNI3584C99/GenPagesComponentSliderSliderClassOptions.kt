/*
 * Supplies the component options for GenPagesComponentSliderSlider, building them anew on every
 * call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

/**
 * Only the styles argument comes from the class; the rest are literals or freshly made empty
 * collections.
 */
val GenPagesComponentSliderSliderClassOptions: () -> VueComponentOptions = {
    VueComponentOptions(
        "",
        true,
        Map(),
        UTSArray<String>(),
        Map(),
        Map<String, CreateVueComponent>(),
        GenPagesComponentSliderSlider.styles
    )
}
