/*
 * Wraps an array of update handlers so that one assigned value is passed to each handler through
 * invokeArrayFns.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.invokeArrayFns
import io.dcloud.uts.UTSArray

internal class ArrayAssigner(
    private val fn: Any?
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        invokeArrayFns(fn as UTSArray<Any>, value)
    }
}
