/*
 * Groups reactive effects and cleanup callbacks into a tree of scopes that stop together. A
 * non-detached scope joins the scope active at construction; run, on and off swap the shared
 * active scope; stop tears everything down and unlinks the scope from its parent.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray

open class EffectScope constructor(
    open var detached: kotlin.Boolean = false
) {
    open var parent: EffectScope? = null

    open var scopes: UTSArray<EffectScope>? = null

    private var index: Int = 0

    private var _active: kotlin.Boolean = true

    init {
        parent = getActiveEffectScope();
        if (!detached && parent != null) {
            val siblings = parent!!.scopes ?: UTSArray<EffectScope>().also { parent!!.scopes = it }
            // push returns the new length, so a third child gets index 2.
            index = siblings.push(this) - 1
        }
    }

    open var effects: UTSArray<ReactiveEffect<*>> = UTSArray()

    open var cleanups: UTSArray<() -> Unit> = UTSArray()

    open val active: kotlin.Boolean
        get() = _active

    open fun <T> run (
        fn: () -> T
    ): T? {
        if (_active) {
            val currentEffectScope = getActiveEffectScope();
            try {
                setActiveEffectScope(this);
                return fn();
            } finally{
                setActiveEffectScope(currentEffectScope);
            }
        }
        // A stopped scope never runs fn and returns null.
        return null;
    }

    open fun on () {
        setActiveEffectScope(this);
    }

    open fun off () {
        setActiveEffectScope(parent);
    }

    open fun stop (
        fromParent: kotlin.Boolean? = false
    ) {
        if (_active) {
            effects.forEach { effect ->
                effect.stop();
            };
            cleanups.forEach { cleanup ->
                cleanup();
            };
            if (scopes != null) {
                scopes!!.forEach { scope ->
                    scope.stop(true);
                };
            }
            // Skipped when called from the parent's own stop, which is iterating this list.
            // Otherwise the last child fills this slot: removing index 1 of [a, b, c] leaves [a,
            // c] with c.index set to 1.
            if (!detached && parent != null && fromParent != true && parent?.scopes != null) {

                // move the parent's last child scope into this scope's slot
                val last_n = parent!!.scopes!!.pop()
                if (last_n != null && last_n !== this) {
                    parent!!.scopes!![index] = last_n as EffectScope
                    last_n.index = index
                }

            }
            parent = null;
            _active = false;
        }
    }
}
