/*
 * Runs fn as a dependency-tracking effect. run makes this effect the global activeEffect and turns
 * on shouldTrack, so reads during fn can record it. Its finally block restores the previous
 * effect, the tracking flag and the nesting depth, so nested effects unwind in order. Dependency
 * markers use one bit per nesting level. stop detaches the effect at once, or, if called inside
 * its own run, waits until run finishes.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo

open class ReactiveEffect<T> (
    open var fn: () -> T,
    override var scheduler: (() -> Unit)? = null,
    scope: EffectScope? = null,
) : ReactiveEffectOptions<T> {
    override var onStop: (() -> Unit)? = null
    override var onTrack: (() -> Unit)? = null
    override var onTrigger: (() -> Unit)? = null
    override var lazy: Boolean? = null
    override var allowRecurse: Boolean? = null
    override var scope: EffectScope? = null
    open var active: Boolean = true
    open var deps: UTSArray<TrackedMarkers<ReactiveEffect<T>>> = UTSArray()
    open var computed: ComputedRefImpl<T>? = null
    open var run: () -> T = fun(): T {
        if (!active) {
            // A stopped effect still calls fn, but it skips all tracking and bookkeeping.
            return invokeFn()
        }
        // Walks up the active effect chain. If this effect is already in it, the labelled return
        // leaves the block and run returns null instead of recursing into itself.
        var parent: ReactiveEffect<T>? = activeEffect as ReactiveEffect<T>?
        val prevShouldTrack = shouldTrack
        run loop@{
            while(parent != null) {
                if (parent === this) {
                    return@loop
                }
                parent = parent?.parent
            }

            try {
                this.parent = activeEffect as ReactiveEffect<T>?
                activeEffect = this
                shouldTrack = true
                // Depth goes up before trackOpBit is computed, so depth 1 gives the bit 1 shl 1 =
                // 2. The finally block undoes both steps.
                effectTrackDepth++
                trackOpBit = 1 shl effectTrackDepth

                // Bit markers only cover nesting up to maxMarkerBits. Deeper runs instead clear
                // every dependency and collect them again from scratch.
                if (effectTrackDepth <= maxMarkerBits) {
                    initDepMarkers(this)
                } else {
                    cleanupEffect(this)
                }
                return invokeFn()
            } finally {
                // This test must match the one in the try block, so that markers are finalized
                // only when they were initialized.
                if (effectTrackDepth <= maxMarkerBits) {
                    finalizeDepMarkers(this)
                }

                effectTrackDepth--
                trackOpBit = 1 shl effectTrackDepth
                // Restoring from this.parent works because it was set to the previous activeEffect
                // before this effect replaced it.
                activeEffect = this.parent
                shouldTrack = prevShouldTrack
                this.parent = null
                // if effect was marked in deferStop `effect.stop()` has done nothing
                // stop it
                if (deferStop != null && deferStop == true) {
                    stop()
                }
            }
        }

        // already running higher up in the active effect chain
        return null as T
    }



    /**
     * Set by stop when it is called during this effect's own run. run's finally block checks it.
     */
    private var deferStop: Boolean? = null

    open var parent: ReactiveEffect<T>? = null

    init {
        // Registers this effect with the scope passed to the constructor.
        recordEffectScope(this, scope)
    }

    private fun invokeFn(): T {
        return fn()
    }
    open fun stop() {
        // stopped while running itself - defer the cleanup
        if (activeEffect == this) {
            deferStop = true
        } else if (active) {
            cleanupEffect(this)
            if (onStop != null) {
                onStop!!()
            }
            // Cleared after onStop, so a second call to stop finds active false and does nothing.
            active = false
        }
    }
}
