/*
 * Wraps a handler so that, before it is called with the event, the guard for each listed modifier
 * runs in list order. The first guard that returns true cancels the call.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.vue.shared.callFunction
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.utsArrayOf

internal val withModifiers: (fn: Function<*>, modifiers: UTSArray<String>) -> Function<*> =
    fun(
        fn: Function<*>,
        modifiers: UTSArray<String>
    ): Function<*> {
        val dRemove: (Event) -> Unit = dRemove@{ event: Event ->
            var i: Number = 0
            while(i < modifiers.length) {
                // Modifiers with no registered guard are skipped.
                val guard = modifierGuards.get(modifiers[i])
                if (guard !== null) {
                    // Each guard gets the event and the full modifier list, not just its own name.
                    val ret = callFunction(guard, utsArrayOf(event, modifiers))
                    // a matching guard suppresses the handler
                    if (ret as Boolean) {
                        return@dRemove
                    }
                }
                i++
            }
            // This is reached only when no guard returned true, including when the modifier list
            // is empty.
            callFunction(fn, utsArrayOf(event))
        }

        return dRemove
    }
