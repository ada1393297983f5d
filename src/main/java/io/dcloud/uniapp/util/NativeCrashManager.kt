/*
 * Provides one setup call for native crash handling, and its body is empty.
 */
package io.dcloud.uniapp.util

import android.content.Context

object NativeCrashManager {
    /**
     * The app ships no native library, so there is no native crash handler to install.
     */
    fun initNativeCrash(context: Context) {
    }
}
