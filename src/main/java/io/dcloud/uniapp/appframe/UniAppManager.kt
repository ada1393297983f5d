/*
 * Registry of app delegates keyed by appid that tracks the current one. insetApp must run first,
 * or reading currentApp throws.
 */
package io.dcloud.uniapp.appframe

internal object UniAppManager {
    private val apps: MutableMap<String, IAppDelegate> = mutableMapOf<String, IAppDelegate>()
    lateinit var currentApp: IAppDelegate private set

    fun insetApp(delegate: IAppDelegate) {
        // A duplicate appid keeps the earlier delegate.
        if (apps.containsKey(delegate.appid)) {
            this.currentApp = apps[delegate.appid]!!
            return
        }
        apps[delegate.appid] = delegate
        this.currentApp = delegate
    }

    fun findApp(appid: String): IAppDelegate? {
        return apps[appid]
    }

    fun remove(appid: String) {
        apps.remove(appid)
        if (currentApp.appid == appid) {
            currentApp.clear()
        }
    }
}
