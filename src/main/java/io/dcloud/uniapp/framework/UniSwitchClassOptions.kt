/*
 * Builds a new VueComponentOptions on every call from UniSwitch's static name, props, cast keys
 * and styles, with empty emits and no child components.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Map

internal object UniSwitchClassOptions : () -> VueComponentOptions {
    override operator fun invoke(): VueComponentOptions {
        return VueComponentOptions(UniSwitch.name, true, UniSwitch.props, UniSwitch.propsNeedCastKeys, Map<String, Any?>(), Map<String, CreateVueComponent>(), UniSwitch.styles)
    }
}
