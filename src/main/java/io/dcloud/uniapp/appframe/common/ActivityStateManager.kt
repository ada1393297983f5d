/*
 * List of activity state listeners. Registering a listener twice keeps one entry, and dispatch
 * calls them by numeric state code.
 */
package io.dcloud.uniapp.appframe.common

import android.content.Intent
import io.dcloud.uniapp.interfaces.IActivityStateListener

/**
 * Forwards a page activity's states by code: 3 resume, 4 pause, 6 destroy, 9 activity result
 * (requestCode, resultCode, data), 10 permissions result (requestCode, permissions, grantResults).
 */
class ActivityStateManager {
    private val listeners = mutableListOf<IActivityStateListener>()

    fun registerActivityStateListener(listener: IActivityStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterActivityStateListener(listener: IActivityStateListener) {
        listeners.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatchActivityState(state: Int, vararg args: Any?) {
        // Iterates a copy, so a listener may register or unregister others during dispatch; codes
        // other than those listed are ignored.
        listeners.toList().forEach {
            when (state) {
                3 -> it.onResume()
                4 -> it.onPause()
                6 -> it.onDestroy()
                // Arguments are cast by position: dispatchActivityState(9, 1, -1, null) calls
                // onActivityResult(1, -1, null). Too few arguments, or the wrong types, throw.
                9 -> it.onActivityResult(args[0] as Int, args[1] as Int, args[2] as Intent?)
                10 -> it.onRequestPermissionsResult(args[0] as Int, args[1] as Array<out String>, args[2] as IntArray)
            }
        }
    }
}
