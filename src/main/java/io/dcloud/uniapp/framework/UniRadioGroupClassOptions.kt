/*
 * Builds a new VueComponentOptions for UniRadioGroup on every call, taking only its name and
 * styles from the class, while props, cast keys, emits and child components are empty.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

internal object UniRadioGroupClassOptions : () -> VueComponentOptions {
    override operator fun invoke(): VueComponentOptions {
        return VueComponentOptions(UniRadioGroup.name, true, Map<String, Map<String, Any?>>(), UTSArray<String>(), Map<String, Any?>(), Map<String, CreateVueComponent>(), UniRadioGroup.styles)
    }
}
