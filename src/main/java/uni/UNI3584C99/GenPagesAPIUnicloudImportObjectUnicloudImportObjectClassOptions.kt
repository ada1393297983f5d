/*
 * Singleton function object that builds the VueComponentOptions for
 * GenPagesAPIUnicloudImportObjectUnicloudImportObject, taking only its styles from that class.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object GenPagesAPIUnicloudImportObjectUnicloudImportObjectClassOptions : () -> VueComponentOptions {
    override fun invoke(): VueComponentOptions {
        // Every call builds new empty maps and a new array, so option sets from separate calls
        // share none of these collections.
        return VueComponentOptions(
            "",
            true,
            Map<String, Map<String, Any?>>(),
            UTSArray<String>(),
            Map<String, Any?>(),
            Map<String, CreateVueComponent>(),
            GenPagesAPIUnicloudImportObjectUnicloudImportObject.styles
        )
    }
}
