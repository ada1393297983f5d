/*
 * Keeps a list of callbacks for each event name. on registers a callback, off removes it, and emit
 * calls every callback for the name in the order they were registered, all with the same argument.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console

open class EventEmitter<T> {
    private var _callbacks: Map<String, UTSArray<(T) -> Any>> = Map()

    open fun on(eventName: String, callback: (T) -> Any) {
        if (_callbacks.has(eventName) == false) {
            _callbacks.set(eventName, UTSArray())
        }
        val callbacks = _callbacks.get(eventName)!!
        // The same function reference is stored only once per event, so a repeated on call is a
        // no-op.
        if (true == callbacks.includes(callback)) {
            return
        }
        callbacks.push(callback)
    }

    open fun off(eventName: String, callback: (T) -> Any) {
        if (_callbacks.has(eventName) == false) {
            return
        }
        val callbacks = _callbacks.get(eventName)!!
        if (true == callbacks.includes(callback)) {
            // splice removes just the first match, which is enough because on never stores a
            // duplicate.
            callbacks.splice(callbacks.indexOf(callback), 1)
        }
    }

    open fun emit(eventName: String, arg: T) {
        if (_callbacks.has(eventName) == false) {
            return
        }
        val callbacks = _callbacks.get(eventName)!!
        for (callback in callbacks) {
            try {
                callback(arg)
            } catch (e: Throwable) {
                console.error(e, " at uni_modules/uni-cloud-client/utssdk/utils/utils.uts:113")
            }
        }
    }

}
