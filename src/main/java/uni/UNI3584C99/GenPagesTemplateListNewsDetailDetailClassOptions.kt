/*
 * Builds a new options object on every call. Empty maps and an empty array fill the collection
 * slots, so GenPagesTemplateListNewsDetailDetail supplies only its styles.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

val GenPagesTemplateListNewsDetailDetailClassOptions: () -> VueComponentOptions = fun(): VueComponentOptions {
    return VueComponentOptions("", true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), Map<String, CreateVueComponent?>(), GenPagesTemplateListNewsDetailDetail.styles)
}
