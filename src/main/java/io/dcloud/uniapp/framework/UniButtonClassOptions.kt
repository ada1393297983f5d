/*
 * Builds a new VueComponentOptions on every call from UniButton's static name, props, cast keys,
 * emits and styles, with an empty child-component map.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

internal object UniButtonClassOptions : () -> VueComponentOptions {
    override operator fun invoke(): VueComponentOptions {
        return VueComponentOptions(UniButton.name, true, UniButton.props, UniButton.propsNeedCastKeys, UniButton.emits, Map<String, CreateVueComponent>(), UniButton.styles)
    }
}
