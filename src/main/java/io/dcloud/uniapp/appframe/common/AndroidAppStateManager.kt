/*
 * Keeps listeners in order of registration and calls every one registered when a dispatch begins,
 * passing the state and its arguments unchanged.
 */
package io.dcloud.uniapp.appframe.common

/**
 * Hands app-wide Android states (and their arguments) to the registered listeners, in order.
 */
object AndroidAppStateManager {
    enum class AndroidAppState {
        onAppResume, onAppPause, onAppStop, onAppDestroy, onAppBackPressed, onAppActivityResult,
        onAppRequestPermissionsResult, onTrimMemory, onAppConfigChange
    }

    interface IAndroidAppStateListener {
        fun onStateChanged(state: AndroidAppState, vararg params: Any?)
    }

    private val listeners = mutableListOf<IAndroidAppStateListener>()

    fun registerAndroidAppStateListener(listener: IAndroidAppStateListener) {
        // A listener already in the list (by equals) is not added again, so it is called once per
        // dispatch.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun dispatchAppState(state: AndroidAppState, vararg params: Any?) {
        // Iterates a copy, so a listener that registers another one mid-dispatch does not disturb
        // this loop; the new one is first called on the next dispatch.
        listeners.toList().forEach { it.onStateChanged(state, *params) }
    }
}
