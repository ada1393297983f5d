/*
 * Returns the raw slot cast to a function, throwing if it is not one.
 */
package io.dcloud.uniapp.vue

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal object NormalizeSlotFunction : (String, Any, Any?) -> Function<*> {
    override fun invoke(key: String, rawSlot: Any, ctx: Any?): Function<*> {
        return rawSlot as Function<*>
    }
}
