/*
 * A minimal ref contract: a readable and writable value plus an optional set of dependent effects.
 */
package io.dcloud.uniapp.vue

interface RefBase<T> {
    var dep: TrackedMarkers<ReactiveEffect<T>>?
    var value: T
}
