/*
 * Creates popups and tracks them by id in a map. Ids for unnamed popups come from a counter. Each
 * popup is built either directly, when the caller is on the main looper or is on the UI queue
 * thread in single-thread mode, or otherwise by blocking the caller until a coroutine on the main
 * dispatcher returns it. destroy closes each popup that is not yet destroyed and then empties the
 * map.
 */
package io.dcloud.uniapp.appframe.popup

import android.os.Looper

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IPopup
import io.dcloud.uniapp.runtime.IPopupManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class UniPopupManager(var app: IApp) : IPopupManager {

    private val popupsCache = mutableMapOf<String, IPopup>()
    /**
     * Suffix for the next generated id: the first is popup_1001, then popup_1002.
     */
    private var defId = 1001

    @Throws(InterruptedException::class)
    override fun createPopup(options: Map<String, Any>?): IPopup {
        return createPopup("popup_${defId++}", options)
    }

    @Throws(InterruptedException::class)
    override fun createPopup(): IPopup {
        return createPopup(null)
    }

    @Throws(InterruptedException::class)
    override fun createPopup(popupId: String, options: Map<String, Any>?): IPopup {
        // Caller options are laid over a default custom navigation style, so an options map
        // containing navigationStyle overrides it.
        val style = mutableMapOf<String, Any>("navigationStyle" to "custom")
        if (options != null) {
            style.putAll(options)
        }
        val popup: IPopup = if ((app.appConfig.singleThread && UniSDKEngine.getQueueManager().isOnUIThread())|| Looper.getMainLooper() == Looper.myLooper()) {
            UniPopup(app, popupId, style)
        } else {
            // runBlocking holds the calling thread until the main thread has built the popup.
            runBlocking {
                CoroutineScope(Dispatchers.Main)
                    .async { UniPopup(app, popupId, style) }.await()
            }
        }
        // A repeated id replaces the earlier entry in the cache.
        popupsCache[popupId] = popup
        return popup
    }

    override fun getAllPopups(): MutableList<IPopup> {
        val result = mutableListOf<IPopup>()
        for ((k, v) in popupsCache) {
            result.add(v)
        }
        return result
    }

    override fun findPopupById(popupId: String): IPopup? {
        return popupsCache[popupId]
    }

    override fun removePopupCache(popupId: String) {
        popupsCache.remove(popupId)
    }

    override fun destroy() {
        // Iterates over a copy because closing a UniPopup calls removePopupCache on the app's
        // popup manager while the loop runs.
        for ((k, v) in popupsCache.toMap()) {
            if (!v.isDestroy) {
                v.close(null)
            }
        }
        popupsCache.clear()
    }
}
