/*
 * Singleton function object that builds the VueComponentOptions for
 * GenPagesAPIUnicloudFileApiUnicloudFileApi, taking only its styles from that class.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesAPIUnicloudFileApiUnicloudFileApiClassOptions : () -> VueComponentOptions {
    override fun invoke(): VueComponentOptions {
        // The three maps and the array are created anew on each call, so no two results share
        // them.
        return VueComponentOptions(
            "",
            true,
            Map<String, Map<String, Any?>>(),
            UTSArray<String>(),
            Map<String, Any?>(),
            Map<String, CreateVueComponent>(),
            GenPagesAPIUnicloudFileApiUnicloudFileApi.styles
        )
    }
}
