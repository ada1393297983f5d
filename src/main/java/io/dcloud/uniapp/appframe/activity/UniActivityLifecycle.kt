/*
 * Tracks when the app as a whole moves between foreground and background, and feeds the current
 * app's activity manager. Create, resume and destroy events from any activity push that activity,
 * mark it as top, or pop it. Only UniPageActivity starts and stops move a shared counter. Moving
 * between zero and one fires onShow or onHide, unless a configuration change is under way.
 */
package io.dcloud.uniapp.appframe.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

import io.dcloud.uniapp.appframe.UniAppManager

/**
 * App和Page生命周期监听
 */
object UniActivityLifecycle : Application.ActivityLifecycleCallbacks {

    var isBackground = false

    private var activityReferences = 0
    private var isActivityChangingConfigurations = false

    fun registerActivityLifecycle(application: Application) {
        // Each launch registers again, so an earlier registration is dropped first.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        UniAppManager.currentApp.getActivityManager()?.pushActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity !is UniPageActivity) return
        // Example: rotating the last page stops it with the flag set, so the count drops to 0
        // without onHide. Its restart brings the count back to 1, but the flag saved on stop also
        // skips onShow.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            // App enters foreground
            isBackground = false
            UniAppManager.currentApp.onShow(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        UniAppManager.currentApp.getActivityManager()?.setTopActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is UniPageActivity) {
            isActivityChangingConfigurations = activity.isChangingConfigurations
            if (--activityReferences == 0 && !isActivityChangingConfigurations) {
                // App enters background
                isBackground = true
                UniAppManager.currentApp.onHide()
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        UniAppManager.currentApp.getActivityManager()?.popActivity(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
