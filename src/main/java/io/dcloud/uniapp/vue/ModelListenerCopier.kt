package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.isModelListener
import io.dcloud.uts.Map
import io.dcloud.uts.slice

internal class ModelListenerCopier(
    private val props: Map<String, Map<String, Any?>>,
    private val res: Map<String, Any?>,
    private val attrs: Map<String, Any?>
) : (Any?, String) -> Unit {
    override fun invoke(value: Any?, key: String) {
        // skip v-model:xxx event handlers whose prop is declared by the component
        if (isModelListener(key) && props.has(key.slice(9))) {
            return
        }
        // The value argument is unused; attrs is re-read by key.
        res.set(key, attrs.get(key))
    }
}
