/*
 * Builds a new map from attrs that skips each onUpdate: listener whose model prop, the key without
 * its 9-character prefix, appears in props.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map

internal object ModelListenerFilter : (Map<String, Any?>, Map<String, Map<String, Any?>>) -> Map<String, Any?> {
    override fun invoke(attrs: Map<String, Any?>, props: Map<String, Map<String, Any?>>): Map<String, Any?> {
        val res = Map<String, Any?>()

        attrs.forEach(ModelListenerCopier(props, res, attrs))

        return res
    }
}
