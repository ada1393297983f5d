/*
 * Builds a new VueComponentOptions on every call from UniCheckbox's static name, props, cast keys
 * and styles, with empty emits and an empty child-component map.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

internal object UniCheckboxClassOptions : () -> VueComponentOptions {
    override operator fun invoke(): VueComponentOptions {
        return VueComponentOptions(UniCheckbox.name, true, UniCheckbox.props, UniCheckbox.propsNeedCastKeys, Map<String, Any?>(), Map<String, CreateVueComponent>(), UniCheckbox.styles)
    }
}
