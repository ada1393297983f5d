/*
 * A promise modeled on JavaScript's. The executor runs at once in the constructor, settle and
 * finish record the outcome, and callbacks queued through whenSettled are posted to the main
 * looper. then, then1, then2 and catch all go through next, which builds a new promise from the
 * handler's outcome, or passes the value or reason on when no handler applies.
 */
package io.dcloud.uts

import android.os.Handler
import android.os.Looper

// Reactions run on the main looper after settlement, as JS runs them as microtasks; a promise
// resolved with a promise takes over its state.
@Suppress("UNCHECKED_CAST")
open class UTSPromise<T> {
    /**
     * 0 while pending, 1 once fulfilled, 2 once rejected.
     */
    private var state = 0
    private var result: Any? = null
    /**
     * This is set by the first resolve or reject, even one that adopts a promise still pending, so
     * later calls are ignored.
     */
    private var resolved = false
    private val reactions = mutableListOf<() -> Unit>()

    constructor(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
        try {
            executor({ settle(1, it) }, { settle(2, it) })
        } catch (e: Throwable) {
            settle(2, e)
        }
    }

    constructor(executor: (resolve: (T) -> Unit) -> Unit) : this({ resolve, _ -> executor(resolve) })

    @Synchronized
    private fun settle(s: Int, v: Any?) {
        if (resolved) return
        resolved = true
        // Adoption waits for the inner promise's reaction, so the outer promise settles one
        // main-looper post later.
        if (s == 1 && v is UTSPromise<*>) v.whenSettled { vs, vv -> finish(vs, vv) } else finish(s, v)
    }

    @Synchronized
    private fun finish(s: Int, v: Any?) {
        state = s
        result = v
        reactions.forEach { main.post(it) }
        reactions.clear()
    }

    @Synchronized
    private fun whenSettled(cb: (Int, Any?) -> Unit) {
        val r = { cb(state, result) }
        // A reaction added after settlement is still posted rather than run inline, so it never
        // runs inside the then call.
        if (state == 0) reactions.add(r) else main.post(r)
    }

    internal fun <R> next(onFulfilled: Function<*>?, onRejected: Function<*>?): UTSPromise<R> = UTSPromise { resolve, reject ->
        whenSettled { s, v ->
            val handler = if (s == 1) onFulfilled else onRejected
            try {
                when {
                    handler == null && s == 1 -> resolve(v as R)
                    handler == null -> reject(v)
                    // A handler that takes no parameters is called without the value.
                    handler is Function0<*> -> resolve(handler() as R)
                    else -> resolve((handler as (Any?) -> Any?)(v) as R)
                }
            } catch (e: Throwable) {
                reject(e)
            }
        }
    }

    fun <R> then(onFulfilled: (T) -> R): UTSPromise<R> = next(onFulfilled, null)

    fun <R, E> then(onFulfilled: (T) -> R, onRejected: ((E) -> Any?)? = null): UTSPromise<R> = next(onFulfilled, onRejected)

    fun <R> then1(onFulfilled: () -> UTSPromise<R>): UTSPromise<R> = next(onFulfilled, null)

    fun <R> then2(onFulfilled: (T) -> UTSPromise<R>): UTSPromise<R> = next(onFulfilled, null)

    @JvmName("then2E")
    fun <R, E> then2(onFulfilled: (T) -> UTSPromise<R>, onRejected: ((E) -> Any?)? = null): UTSPromise<R> = next(onFulfilled, onRejected)

    fun <R> catch(onRejected: (Any?) -> R): UTSPromise<R> = next(null, onRejected)

    companion object {
        private val main by lazy { Handler(Looper.getMainLooper()) }

        fun <T> resolve(value: T): UTSPromise<T> = UTSPromise { resolve, _ -> resolve(value) }

        fun <T> reject(reason: Any?): UTSPromise<T> = UTSPromise { _, reject -> reject(reason) }
    }
}

// Outside the class, so that a lambda without declared parameters binds to the member then((T) -> R).
fun <T, R> UTSPromise<T>.then(onFulfilled: () -> R): UTSPromise<R> = next(onFulfilled, null)
