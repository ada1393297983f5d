/*
 * Supplies the component options for GenPagesComponentScrollViewScrollViewCustomRefresherProps,
 * building them anew on every call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

/**
 * Unlike the other option builders here, it passes the class's own components map instead of an
 * empty one, alongside its styles.
 */
val GenPagesComponentScrollViewScrollViewCustomRefresherPropsClassOptions: () -> VueComponentOptions = {
    VueComponentOptions(
        "",
        true,
        Map(),
        UTSArray<String>(),
        Map(),
        GenPagesComponentScrollViewScrollViewCustomRefresherProps.components,
        GenPagesComponentScrollViewScrollViewCustomRefresherProps.styles
    )
}
