/*
 * Checks UTSPromise chaining and rejection. Handlers run on the main looper, so log stays empty
 * until idle. A promise returned from a handler is flattened into the next step. A rejection or
 * thrown error skips fulfilment handlers until a catch or rejection handler runs, and that
 * handler's result fulfils the rest of the chain.
 */
package io.dcloud.uts

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UTSPromiseTest {
    private val log = mutableListOf<Any?>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun chaining() {
        // "p1" is logged and its length 3 is passed on; then1 ignores it and resolves 4, the next
        // step adds 1, so 5 is logged, then "done".
        UTSPromise<Int> { resolve -> resolve(1) }
            .then2 { v -> UTSPromise<String> { resolve, _ -> resolve("p$v") } }
            .then { s -> log.add(s); s.length }
            .then1(fun(): UTSPromise<Int> { return UTSPromise.resolve(4) })
            .then { v -> UTSPromise.resolve(v + 1) }
            .then { v: Any? -> log.add(v) }
            .then { -> log.add("done") }
        assertEquals(listOf<Any?>(), log)
        idle()
        assertEquals(listOf<Any?>("p1", 5, "done"), log)
    }

    @Test
    fun rejection() {
        val err = UTSError("e")
        UTSPromise<Int> { _, reject -> reject(err) }
            .then { v -> log.add(v) }
            .catch { e -> log.add(e); "recovered" }
            .then { v -> log.add(v); throw IllegalStateException("t") }
            .then<Int, Throwable>({ log.add("skipped"); 0 }, { e -> log.add(e.message); UTSPromise.reject<Int>("again") })
            .then<Int, Any?>({ log.add("skipped"); 0 }, { e -> log.add(e) })
        // A throw in the executor rejects with that same object, so the identity check logs true.
        UTSPromise<Int> { _ -> throw err }.catch { e -> log.add(e === err) }
        idle()
        assertEquals(listOf<Any?>(true, err, "recovered", "t", "again"), log)
    }
}
