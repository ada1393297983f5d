/*
 * A callable handle for an effect: invoke delegates to the effect's run and returns its result.
 */
package io.dcloud.uniapp.vue

internal open class ReactiveEffectRunner<T> (
    open var fn: () -> T,
    open var effect: ReactiveEffect<T>
) {
    open fun invoke(): T {
        return this.effect.run()
    }
}
