/*
 * Options an effect exposes: laziness, scheduler, scope, recursion permission and a stop callback.
 */
package io.dcloud.uniapp.vue

interface ReactiveEffectOptions<T> : DebuggerOptions<T> {
    var lazy: Boolean?
    var scheduler: (() -> Unit)?
    var scope: EffectScope?
    var allowRecurse: Boolean?
    var onStop: (() -> Unit)?
}
