/*
 * Provides a generic event registry. Listeners of type T register under an event-type string and
 * come back wrapped in a UniCallbackWrapper, which is the handle used for removal. Events of type
 * V are dispatched by type name.
 */
package io.dcloud.uniapp.interfaces

import io.dcloud.uts.UniCallbackWrapper

interface IEventHelper<T, V> {

    fun addEventListener(eventType: String, listener: T): UniCallbackWrapper

    fun removeEventListener(callbackWrapper: UniCallbackWrapper)

    fun removeEventListener(eventType: String, callbackWrapper: UniCallbackWrapper)

    fun containsEvent(eventType: String): Boolean

    fun belongToEvent(eventType: String): Boolean

    // return false if previousEventPrevented
    fun dispatchEvent(eventType: String, event: V): Boolean

    fun destroy()

}
