/*
 * Supplies the component options for GenPagesComponentScrollViewScrollViewRefresherProps, building
 * them anew on every call to this function.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

/**
 * Only the styles argument comes from the class; the components map is empty, and the rest are
 * literals or fresh empty collections.
 */
val GenPagesComponentScrollViewScrollViewRefresherPropsClassOptions: () -> VueComponentOptions = {
    VueComponentOptions(
        "",
        true,
        Map(),
        UTSArray<String>(),
        Map(),
        Map<String, CreateVueComponent>(),
        GenPagesComponentScrollViewScrollViewRefresherProps.styles
    )
}
