/*
 * Application base that starts UniSDKEngine when the process starts. It passes memory-trim levels
 * and configuration changes on to AndroidAppStateManager listeners. A subclass that overrides
 * onCreate must call super, or the engine is never set up.
 */
package io.dcloud.uniapp

import android.app.Application
import android.content.res.Configuration
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager.AndroidAppState

open class UniApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        UniSDKEngine.init(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AndroidAppStateManager.dispatchAppState(AndroidAppState.onTrimMemory, level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AndroidAppStateManager.dispatchAppState(AndroidAppState.onAppConfigChange, newConfig)
    }
}
