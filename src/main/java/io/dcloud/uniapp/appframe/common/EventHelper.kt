/*
 * Keeps wrapped callbacks per event type for the app, key and page helpers. addEventListener
 * returns the wrapper, which is the handle used for removal; dispatchEvent runs invokeListeners
 * inline or through the DOM queue; destroy empties the registry. Subclasses only decide, through
 * belongToEvent, which types they accept.
 */
package io.dcloud.uniapp.appframe.common

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.interfaces.IEventHelper
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uts.UniCallbackWrapper

/**
 * Listeners by event name. A dispatch runs inline on the DOM thread (or on the UI thread in
 * single-thread mode) and is otherwise posted to the DOM queue, where its result is lost.
 */
abstract class EventHelper<V : Event>(val appid: String, val single: Boolean) :
    IEventHelper<Function1<Nothing, Any?>, V> {

    private val listeners = LinkedHashMap<String, MutableList<UniCallbackWrapper>>()

    override fun addEventListener(eventType: String, listener: Function1<Nothing, Any?>): UniCallbackWrapper {
        val wrapper = UniCallbackWrapper(listener)
        // Insertion order is kept, so listeners run in the order they were added; adding the same
        // function twice gives two wrappers and two calls.
        listeners.getOrPut(eventType) { mutableListOf() }.add(wrapper)
        return wrapper
    }

    override fun removeEventListener(callbackWrapper: UniCallbackWrapper) {
        // Removing by wrapper alone scans every type; emptied lists stay in the map, which is why
        // containsEvent checks isNotEmpty.
        listeners.values.forEach { it.remove(callbackWrapper) }
    }

    override fun removeEventListener(eventType: String, callbackWrapper: UniCallbackWrapper) {
        listeners[eventType]?.remove(callbackWrapper)
    }

    override fun containsEvent(eventType: String): Boolean = listeners[eventType]?.isNotEmpty() == true

    /**
     * True when a listener returned true (consumed the event).
     */
    override fun dispatchEvent(eventType: String, event: V): Boolean {
        val queueManager = UniSDKEngine.getQueueManager()
        if (single && queueManager.isOnUIThread() || queueManager.isOnDomThread()) {
            return invokeListeners(eventType, event)
        }
        queueManager.runOnDomQueue { invokeListeners(eventType, event) }
        return false
    }

    private fun invokeListeners(eventType: String, event: V): Boolean {
        var consumed = false
        // A copy is iterated so a listener may add or remove listeners during dispatch; every
        // listener runs even after one has consumed the event, and only a Boolean true counts as
        // consuming it.
        listeners[eventType]?.toList()?.forEach {
            if (it.invoke(event) == true) consumed = true
        }
        return consumed
    }

    override fun destroy() {
        listeners.clear()
    }
}
