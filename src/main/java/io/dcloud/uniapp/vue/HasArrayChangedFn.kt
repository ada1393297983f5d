/*
 * Reports whether element o differs, by hasChanged, from the same index of the array currently
 * held in oldValue.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.vue.shared.hasChanged
import io.dcloud.uts.UTSArray
import kotlin.jvm.internal.Ref.ObjectRef

internal class HasArrayChangedFn(
    private val oldValue: ObjectRef<Any?>
) : (Any?, Number) -> Boolean {
    override fun invoke(o: Any?, i: Number): Boolean {
        return hasChanged(o, (oldValue.element as UTSArray<Any>).get(i))
    }
}
