/*
 * Two overloads call triggerEffect on each effect of a dependency, one for a marker set and one
 * for a plain array. Every call gets the same debug info.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray

internal open class TriggerEffectsHelpers {
    companion object {
        fun <T> triggerEffects(dep: TrackedMarkers<ReactiveEffect<T>>, debuggerEventExtraInfo: DebuggerEventExtraInfo? = null) {
			for (effect in dep) {
				triggerEffect(effect, debuggerEventExtraInfo)
			}
		}

        fun <T> triggerEffects(dep: UTSArray<ReactiveEffect<T>>, debuggerEventExtraInfo: DebuggerEventExtraInfo? = null) {
			for (effect in dep) {
				triggerEffect(effect, debuggerEventExtraInfo)
			}
		}
    }
}
