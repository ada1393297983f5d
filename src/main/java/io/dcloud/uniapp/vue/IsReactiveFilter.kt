/*
 * Predicate that passes a value only when isReactive reports it as reactive.
 */
package io.dcloud.uniapp.vue

internal object IsReactiveFilter : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return isReactive(value)
    }
}
