/*
 * Builds a new VueComponentOptions on every call from UniSlider's static name, props, cast keys
 * and styles, with empty emits and no child components.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

internal object UniSliderClassOptions : () -> VueComponentOptions {
    override operator fun invoke(): VueComponentOptions {
        return VueComponentOptions(UniSlider.name, true, UniSlider.props, UniSlider.propsNeedCastKeys, Map<String, Any?>(), Map<String, CreateVueComponent>(), UniSlider.styles)
    }
}
