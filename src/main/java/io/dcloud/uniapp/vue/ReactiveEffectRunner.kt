package io.dcloud.uniapp.vue

internal open class ReactiveEffectRunner<T> (
    open var fn: () -> T,
    open var effect: ReactiveEffect<T>
) {
    /**
     * Calls fn directly. The effect is only held here and is never run.
     */
    open fun invoke(): T {
        return this.fn()
    }
}
