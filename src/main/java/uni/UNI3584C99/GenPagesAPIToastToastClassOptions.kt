/*
 * Singleton function object that builds the VueComponentOptions for GenPagesAPIToastToast, with
 * styles as the only value taken from that class.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesAPIToastToastClassOptions : () -> VueComponentOptions {
    override fun invoke(): VueComponentOptions {
        // The empty collections are new on each call, so no two results share them.
        return VueComponentOptions(
            "",
            true,
            Map<String, Map<String, Any?>>(),
            UTSArray<String>(),
            Map<String, Any?>(),
            Map<String, CreateVueComponent>(),
            GenPagesAPIToastToast.styles
        )
    }
}
