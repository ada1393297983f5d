/*
 * Setter for computed values that discards every assigned value.
 */
package io.dcloud.uniapp.vue

internal object NoOpComputedSetter : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        /* noop */
    }
}
