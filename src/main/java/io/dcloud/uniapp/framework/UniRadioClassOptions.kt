/*
 * Builds a new VueComponentOptions on every call from UniRadio's static name, props, cast keys and
 * styles, with empty emits and no child components.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

internal object UniRadioClassOptions : () -> VueComponentOptions {
    override operator fun invoke(): VueComponentOptions {
        return VueComponentOptions(UniRadio.name, true, UniRadio.props, UniRadio.propsNeedCastKeys, Map<String, Any?>(), Map<String, CreateVueComponent>(), UniRadio.styles)
    }
}
