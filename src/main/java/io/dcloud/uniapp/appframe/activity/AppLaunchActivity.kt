/*
 * Entry activity for one app: after the base setup, onCreate loads APK config, has the engine's
 * app host initialise the app for this appid, registers the shared lifecycle listener and makes
 * the window immersive.
 */
package io.dcloud.uniapp.appframe.activity

import android.os.Bundle

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.util.AppTimeTrace
import io.dcloud.uniapp.util.UniUtil

/**
 * 标识每个uniapp应用启动Activity
 */
abstract class AppLaunchActivity : UniPageActivity() {

    abstract val appid: String

    override fun isLaunch(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        APKConfig.initApkConfig(this)

        // The start and end timestamps for this appid bracket the host and lifecycle setup below.
        AppTimeTrace.getAppTimeInfo(appid).appActivityInitStartTime = AppTimeTrace.timeMillis

        host = UniSDKEngine.getAppHost()
        host?.initApp(this, appid)
        UniActivityLifecycle.registerActivityLifecycle(application)
        UniUtil.setImmersive(window)

        AppTimeTrace.getAppTimeInfo(appid).appActivityInitAfterTime = AppTimeTrace.timeMillis
    }

    open fun onLoadAppReady(app: IApp) {

    }

}
