/*
 * An insertion-ordered set built from the given array, or empty when it is null, with two numeric
 * fields starting at 0.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray

open class TrackedMarkers<T> (
    args: UTSArray<T>? = null
) : LinkedHashSet<T>(args ?: UTSArray()) {
    override val size: Int
        get() = super.size

    open var w: Number = 0
    open var n: Number = 0
}
