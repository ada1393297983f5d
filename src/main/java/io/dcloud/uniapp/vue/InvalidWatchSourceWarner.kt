/*
 * Emits a development warning that names the rejected watch source and lists which source kinds
 * are accepted.
 */
package io.dcloud.uniapp.vue

internal object InvalidWatchSourceWarner : (Any) -> Unit {
    override fun invoke(s: Any) {
        warn(
            "Invalid watch source: ",
            s,
            "A watch source can only be a getter/effect function, a ref, a reactive object, or an array of these types."
        )
    }
}
